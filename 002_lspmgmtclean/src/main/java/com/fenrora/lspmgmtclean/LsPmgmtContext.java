package com.fenrora.lspmgmtclean;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.UnsupportedEncodingException;

import static com.fenrora.lspmgmtclean.LsPmgmtConstants.SNTL_PERSISTENCE_SUCCESS;

public class LsPmgmtContext {

  static {
    LsPmgmtAPI.getInstance();
    LsPmgmtAPI.getInstance();
  }

  private long ptrNativeValue;
  protected Pointer getPointer() {
    return new Pointer(this.ptrNativeValue);
  }

  public LsPmgmtContext(int device_type) throws LsPmgmtException, UnsupportedEncodingException {
    this(device_type, null);
  }

  public LsPmgmtContext(int device_type, LsPmgmtAttribute attr_list) throws LsPmgmtException, UnsupportedEncodingException {
    PointerByReference pointerbyreference_localvar = new PointerByReference();
    Pointer attr_list_localvar;
    if (attr_list != null){
      attr_list_localvar = attr_list.getPointer();
    }else{
      attr_list_localvar = new Pointer(0);
    }
    
    int nativeResult = LsPmgmtAPI.getInstance().sntl_persistence_context_new(device_type, attr_list_localvar, pointerbyreference_localvar);
    if (nativeResult != SNTL_PERSISTENCE_SUCCESS) {
      throw new LsPmgmtException(nativeResult, "sntl_persistence_context_new failed");
    }
    this.ptrNativeValue = Pointer.nativeValue(pointerbyreference_localvar.getValue());
  }

  public int repair( String storage_path) throws LsPmgmtException, UnsupportedEncodingException {
    int nativeResult = LsPmgmtAPI.getInstance().sntl_persistence_repair(this.getPointer(), storage_path);
    if (nativeResult != SNTL_PERSISTENCE_SUCCESS) {
      throw new LsPmgmtException(nativeResult, "sntl_persistence_repair failed");
    }
    return nativeResult;
  }

  public int reset( String storage_path) throws LsPmgmtException, UnsupportedEncodingException {
    int nativeResult = LsPmgmtAPI.getInstance().sntl_persistence_reset(this.getPointer(), storage_path);
    if (nativeResult != SNTL_PERSISTENCE_SUCCESS) {
      throw new LsPmgmtException(nativeResult, "sntl_persistence_reset failed");
    }
    return nativeResult;
  }

  public String getInfo( String section,  String key) throws LsPmgmtException, UnsupportedEncodingException {
    PointerByReference pointerbyreference_localvar = new PointerByReference();
    int nativeResult = LsPmgmtAPI.getInstance().sntl_persistence_get_info(this.getPointer(), section, key, pointerbyreference_localvar);
    if (nativeResult != SNTL_PERSISTENCE_SUCCESS) {
      throw new LsPmgmtException(nativeResult, "sntl_persistence_get_info failed");
    }
    Pointer value=pointerbyreference_localvar.getValue();
    if(value != null){
        String out_data = new String(value.getString(0));
        LsPmgmtAPI.getInstance().sntl_persistence_free(value);
        return out_data;
    }else{
        return "";
    }
  }

  public void dispose() throws LsPmgmtException  {
    if (this.ptrNativeValue != 0) {
      LsPmgmtAPI.getInstance().sntl_persistence_context_delete(this.getPointer());
      this.ptrNativeValue = 0L;
    }
  }

  @Override
  protected void finalize() {
    try {
      this.dispose();
    } catch (com.fenrora.lspmgmtclean.LsPmgmtException e) {
    }
  }

}
