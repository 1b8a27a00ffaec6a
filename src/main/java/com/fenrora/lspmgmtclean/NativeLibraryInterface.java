/*
 * Declares the native persistence functions that JNA binds by method name when LsPmgmtAPI loads
 * the library. Int results are status codes from LsPmgmtConstants, and each PointerByReference is
 * an out-parameter that receives a handle or buffer allocated on the native side.
 */
package com.fenrora.lspmgmtclean;

import com.sun.jna.Library;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

public interface NativeLibraryInterface extends Library {

	// Attributes

	int sntl_persistence_attr_new(PointerByReference attributeRef);

	int sntl_persistence_attr_set(Pointer attribute,
            String pKey,
            String pValue);

	void sntl_persistence_attr_delete(Pointer attribute);

	// Context

	int sntl_persistence_context_new(int device,
            Pointer attribute,
			PointerByReference contextRef);

	int sntl_persistence_context_delete(Pointer context);

	// Functionalities

	int sntl_persistence_repair(Pointer context, String vendorCode);

	int sntl_persistence_reset(Pointer context, String vendorCode);

	int sntl_persistence_get_info(Pointer context, String vendorCode, String queryInfo, PointerByReference infoRef);

	/**
	 * Releases a buffer returned through get_info; getInfo calls it after copying the string out.
	 */
	void sntl_persistence_free(Pointer ptr);

	// Cleanup

	int sntl_persistence_cleanup();

}
