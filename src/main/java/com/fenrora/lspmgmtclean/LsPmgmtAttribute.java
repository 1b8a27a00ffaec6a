package com.fenrora.lspmgmtclean;

import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.io.UnsupportedEncodingException;

/**
 * Owns one native attribute handle, stored as a raw address. Call dispose to release it; a second
 * call does nothing because the address is then 0.
 */
public class LsPmgmtAttribute {
	// Data members
	private long ptrNativeValue;

	// Static blocks
	static {
		// Init library if necessary.
		LsPmgmtAPI.getInstance();
	}

	/* Get pointer of the native attribute. */
	protected Pointer getPointer() {
		// Wraps the stored address in a new Pointer on each call. The address is 0 after dispose
		// or if construction failed.
		return new Pointer(ptrNativeValue);
	}

	/* Constructor of class LsPmgmtAttribute */
	public LsPmgmtAttribute() throws LsPmgmtException, UnsupportedEncodingException {
		// Create pointer reference of the native attribute.
		PointerByReference ptrAttributeRef = new PointerByReference();

		// call sntl_persistence_attr_new function.
		int status = LsPmgmtAPI.getInstance().sntl_persistence_attr_new(ptrAttributeRef);

		// Check error
		if (status != LsPmgmtConstants.SNTL_PERSISTENCE_SUCCESS) {
			// The address is stored only after success, so a failed construction leaves it at 0
			// and dispose skips the native delete.
			throw new LsPmgmtException(status, "sntl_persistence_attr_new failed");
		}

		// Set native value of pointer.
		ptrNativeValue = LsPmgmtAPI.getPointerNativeValue(ptrAttributeRef);
	}

	/**
	 * Any status other than success becomes an LsPmgmtException that carries the native code.
	 */
	public void set(String key, String value) throws LsPmgmtException, UnsupportedEncodingException {
		// call sntl_persistence_attr_set function.
		int status = LsPmgmtAPI.getInstance().sntl_persistence_attr_set(getPointer(), key, value);

		// Check error
		if (status != LsPmgmtConstants.SNTL_PERSISTENCE_SUCCESS) {
			throw new LsPmgmtException(status, "sntl_persistence_attr_set failed");
		}
	}

	/* Dispose the native attribute. */
	public void dispose() throws LsPmgmtException {
		// Check if already disposed.
		if (ptrNativeValue != 0) {
			// Call sntl_persistence_attr_delete function.
			LsPmgmtAPI.getInstance().sntl_persistence_attr_delete(getPointer());

			// Set native value of Pointer to 0.
			ptrNativeValue = 0;
		}
	}

	@Override
	@Deprecated
	protected void finalize() {
		// Because dispose zeroes the address, an earlier explicit dispose makes this a no-op.
		try {
			dispose();
		} catch (LsPmgmtException e) {
			// No more actions should be taken when we were not able to
			// dispose the object here in the finalizer.
		}
	}
}
