package com.fenrora.lspmgmtclean;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.UnsupportedEncodingException;

import static com.fenrora.lspmgmtclean.LsPmgmtConstants.SNTL_PERSISTENCE_SUCCESS;

public class LsPmgmtAttribute {

  static {
    LsPmgmtAPI.getInstance();
  }

  private long ptrNativeValue;
  protected Pointer getPointer() {
    return new Pointer(this.ptrNativeValue);
  }

  public LsPmgmtAttribute() throws LsPmgmtException, UnsupportedEncodingException {
    PointerByReference pointerbyreference_localvar = new PointerByReference();
    int nativeResult = LsPmgmtAPI.getInstance().sntl_persistence_attr_new(pointerbyreference_localvar);
    if (nativeResult != SNTL_PERSISTENCE_SUCCESS) {
      throw new LsPmgmtException(nativeResult, "sntl_persistence_attr_new failed");
    }
    this.ptrNativeValue = Pointer.nativeValue(pointerbyreference_localvar.getValue());
  }

  public void set( String key,  String value) throws LsPmgmtException, UnsupportedEncodingException {
    int nativeResult = LsPmgmtAPI.getInstance().sntl_persistence_attr_set(this.getPointer(), key, value);
    if (nativeResult != SNTL_PERSISTENCE_SUCCESS) {
      throw new LsPmgmtException(nativeResult, "sntl_persistence_attr_set failed");
    }
  }

  public void dispose() throws LsPmgmtException  {
    if (this.ptrNativeValue != 0) {
      LsPmgmtAPI.getInstance().sntl_persistence_attr_delete(this.getPointer());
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
