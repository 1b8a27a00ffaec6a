/*
 * Exercises the native-backed persistence context against a JUnit temporary folder: each test
 * builds a standalone-device context whose persistence_dir attribute points at that folder, then
 * inspects the record files left there. The native libraries are loaded once before any context is
 * built. The tests check that an unknown attribute key is refused and that repair writes one
 * record holding the scope text. They also check that reset deletes that record, that a second
 * reset fails with RECORD_NOT_FOUND, which the latest error info then reports, and that the
 * no-device value is refused.
 */
package com.fenrora.lspmgmtclean;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.telralix.polysun.licensing.rms.repair.RmsNativeLibraryLoader;

class LsPmgmtContextTest {
	/**
	 * The same XML is the input to repair and reset and, per the first test, the exact text of the
	 * record file that repair writes.
	 */
	private static final String SCOPE = "<persistenceScope><productVersion>1.0</productVersion></persistenceScope>";

	@TempDir
	Path store;

	@BeforeAll
	static void loadLibrary() throws IOException {
		// Every test calls into native code, so loading must happen before any of them runs.
		new RmsNativeLibraryLoader().loadRmsNativeLibraries();
	}

	private LsPmgmtContext contextInStore() throws Exception {
		LsPmgmtAttribute attribute = new LsPmgmtAttribute();
		// Pointing persistence_dir at the per-test temp folder keeps records from leaking between
		// tests.
		attribute.set("persistence_dir", store.toString());
		return new LsPmgmtContext(LsPmgmtConstants.sntl_persistence_device.SNTL_PERSISTENCE_STANDALONE_DEVICE, attribute);
	}

	/**
	 * Reads each file in the store as text; tests compare against an empty or one-element list, so
	 * listing order does not matter.
	 */
	private List<String> records() throws IOException {
		List<String> contents = new ArrayList<>();
		try (Stream<Path> files = Files.list(store)) {
			for (Path record : files.toList()) {
				contents.add(Files.readString(record));
			}
		}
		return contents;
	}

	@Test
	void attributeSetsStoreFolderAndRefusesUnknownKey() throws Exception {
		LsPmgmtException e = assertThrows(LsPmgmtException.class, () -> new LsPmgmtAttribute().set("vendor_dir", "/tmp"));
		assertEquals(LsPmgmtConstants.SNTL_PERSISTENCE_INVALID_ATTR_KEY, e.getStatusCode());

		contextInStore().repair(SCOPE);
		assertEquals(List.of(SCOPE), records());
	}

	@Test
	void resetRemovesRecordThenReportsItMissing() throws Exception {
		LsPmgmtContext context = contextInStore();
		context.repair(SCOPE);
		context.reset(SCOPE);
		assertEquals(List.of(), records());

		// With the record already gone, a second reset fails with RECORD_NOT_FOUND instead of
		// succeeding silently.
		LsPmgmtException e = assertThrows(LsPmgmtException.class, () -> context.reset(SCOPE));
		assertEquals(LsPmgmtConstants.SNTL_PERSISTENCE_RECORD_NOT_FOUND, e.getStatusCode());
		// This query must follow the failing reset, since the latest error info is expected to
		// contain that failure's numeric status code.
		String info = context.getInfo(SCOPE, LsPmgmtConstants.SNTL_PRS_QUERY_ERR_INFO_LATEST);
		assertTrue(info.contains(String.valueOf(LsPmgmtConstants.SNTL_PERSISTENCE_RECORD_NOT_FOUND)), info);
	}

	@Test
	void deviceOutsideTheKnownOnesIsRefused() {
		LsPmgmtException e = assertThrows(LsPmgmtException.class,
				() -> new LsPmgmtContext(LsPmgmtConstants.sntl_persistence_device.SNTL_PERSISTENCE_NO_DEVICE));
		assertEquals(LsPmgmtConstants.SNTL_PERSISTENCE_DEVICE_NOT_SUPPORTED, e.getStatusCode());
	}
}
