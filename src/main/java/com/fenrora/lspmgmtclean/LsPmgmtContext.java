package com.fenrora.lspmgmtclean;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.UnsupportedEncodingException;

/**
 * Wraps one native context handle, kept as a raw address. 0 means the handle was never created or
 * is disposed.
 */
public class LsPmgmtContext {
    // Data members
    private long ptrNativeValue;

    // Static blocks
    static {
        // Init library if necessary.
        LsPmgmtAPI.getInstance();
    }

    // Methods
    // Get pointer of the native context.
    protected Pointer getPointer() {
        // Builds a fresh Pointer on each call. After dispose() this is a null pointer.
        return new Pointer(ptrNativeValue);
    }

    public LsPmgmtContext(int device) throws LsPmgmtException,UnsupportedEncodingException {
        this(device,null);
    }

    /**
     * A null attribute reaches the native call as a null pointer.
     */
    public LsPmgmtContext(int device, LsPmgmtAttribute attribute) throws LsPmgmtException,UnsupportedEncodingException {
        // Create pointer reference of the native context.
        PointerByReference ptrPmgmtContextRef = new PointerByReference();

        // Get native value of pointer representing the attribute.
        Pointer ptrAttribute = (attribute != null) ? attribute.getPointer() : new Pointer(0);

        // call sntl_persistence_context_new function.
        int status = LsPmgmtAPI.getInstance().sntl_persistence_context_new(device, ptrAttribute, ptrPmgmtContextRef);

        // Check error.
        if (status != LsPmgmtConstants.SNTL_PERSISTENCE_SUCCESS){
            // No handle is stored on failure, so dispose() and the finalizer do nothing.
            throw new LsPmgmtException(status,"sntl_persistence_context_new failed");
        }
        // Set native value of pointer.
        ptrNativeValue = LsPmgmtAPI.getPointerNativeValue(ptrPmgmtContextRef);
    }

    public int repair(String vendorId) throws LsPmgmtException,UnsupportedEncodingException {
        // call sntl_persistence_repair function.
        int status = LsPmgmtAPI.getInstance().sntl_persistence_repair(getPointer(), vendorId);
        // Check error.
        if (status != LsPmgmtConstants.SNTL_PERSISTENCE_SUCCESS){
            throw new LsPmgmtException(status,"sntl_persistence_repair failed");
        }

        // Always SUCCESS here, because every other status has already thrown.
        return status;
    }

    public int reset(String vendorId) throws LsPmgmtException,UnsupportedEncodingException {
        // call sntl_persistence_reset function.
        int status = LsPmgmtAPI.getInstance().sntl_persistence_reset(getPointer(), vendorId);
        // Check error.
        if (status != LsPmgmtConstants.SNTL_PERSISTENCE_SUCCESS){
            throw new LsPmgmtException(status,"sntl_persistence_reset failed");
        }

        return status;
    }

    public String getInfo(String vendorId, String info_xml_request) throws LsPmgmtException, UnsupportedEncodingException {
        PointerByReference ptrInfoRef = new PointerByReference();
        String info;

        int status = LsPmgmtAPI.getInstance().sntl_persistence_get_info(getPointer(), vendorId, info_xml_request, ptrInfoRef);
        // Check error.
        if (status != LsPmgmtConstants.SNTL_PERSISTENCE_SUCCESS){
            throw new LsPmgmtException(status, "sntl_persistence_get_info failed");
        }

        // The library allocates the result. It is copied into a Java string first, then released
        // with sntl_persistence_free, and must not be read after that. A null result gives "".
        Pointer ptrInfo = ptrInfoRef.getValue();
        if (ptrInfo != null) {
            info = ptrInfo.getString(0);
            LsPmgmtAPI.getInstance().sntl_persistence_free(ptrInfo);
        }
        else {
            info = "";
        }

        return info;
    }

    /**
     * Safe to repeat: a second call, or the finalizer after an explicit call, sees 0 and skips the
     * delete.
     */
    public void dispose() throws LsPmgmtException {
        // Check if already disposed.
        if (ptrNativeValue != 0) {
            // Call sntl_persistence_context_delete function.
            LsPmgmtAPI.getInstance().sntl_persistence_context_delete(getPointer());

            // Set native value of Pointer to 0.
            ptrNativeValue = 0;
        }
    }

    /**
     * Releases the handle only if the caller never called dispose().
     */
    @Override
    @Deprecated
    protected void finalize() {
        try {
            dispose();
        }
        catch(LsPmgmtException e) {
            // No more actions should be taken when we were not able to
            // dispose the object here in the finalizer.
        }
    }
}
