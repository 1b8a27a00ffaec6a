/*
 * Drives the repair app against a shared store folder read from the environment, which is emptied
 * and made writable before each test. One test runs main on an empty store and expects a single
 * record holding the scope. It then overwrites that record and expects the same file to be
 * rewritten to the scope. The other makes the folder read-only and expects the repairer to throw a
 * RuntimeException with a permissions message.
 */
package com.telralix.polysun.licensing.rms.repair;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/* The store folder is LSPMGMTCLEAN_DIR, which the pom sets for the test JVM. */
class AppTest {
	/**
	 * Must equal the text the app writes, since the test compares record contents to it exactly.
	 */
	private static final String SCOPE = "<persistenceScope><productVersion>9.8.0</productVersion></persistenceScope>";
	/**
	 * An unset variable fails class initialisation, because Path.of rejects null.
	 */
	private static final Path STORE = Path.of(System.getenv("LSPMGMTCLEAN_DIR"));

	@BeforeAll
	static void loadLibrary() throws IOException {
		new RmsNativeLibraryLoader().loadRmsNativeLibraries();
	}

	@BeforeEach
	void emptyStore() throws IOException {
		Files.createDirectories(STORE);
		// The read-only test leaves the folder without write access, and deleting records below
		// needs it back.
		Files.setPosixFilePermissions(STORE, PosixFilePermissions.fromString("rwxr-xr-x"));
		for (Path record : records()) {
			Files.delete(record);
		}
	}

	private static List<Path> records() throws IOException {
		try (Stream<Path> files = Files.list(STORE)) {
			return files.toList();
		}
	}

	@Test
	void mainWritesMissingRecordAndRewritesDamagedOne() throws IOException {
		App.main(new String[0]);
		List<Path> records = records();
		assertEquals(1, records.size());
		assertEquals(SCOPE, Files.readString(records.get(0)));

		Files.writeString(records.get(0), "damaged");
		App.main(new String[0]);
		// An unchanged file list shows the damaged record was rewritten in place under its own
		// name rather than added as a new file.
		assertEquals(records, records());
		assertEquals(SCOPE, Files.readString(records.get(0)));
	}

	@Test
	void readOnlyStoreGivesInsufficientPermissions() throws IOException {
		Files.setPosixFilePermissions(STORE, PosixFilePermissions.fromString("r-xr-xr-x"));
		RuntimeException e = assertThrows(RuntimeException.class,
				() -> new RmsPersistenceRepairer(Logger.getAnonymousLogger()).repairStandalonePersistenceData());
		assertEquals("Insufficient permisisons. Please run this app as an administrator.", e.getMessage());
	}
}
