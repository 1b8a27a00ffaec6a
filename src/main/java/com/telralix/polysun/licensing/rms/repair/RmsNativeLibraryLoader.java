package com.telralix.polysun.licensing.rms.repair;

import com.sun.jna.Platform;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Extracts the Sentinel RMS library embedded into this JAR and publishes its path via a system property.
 */
public class RmsNativeLibraryLoader {

	public void loadRmsNativeLibraries() throws IOException {
		// Only x86, i386 or a data model containing "32" selects the 32-bit library. Any other
		// architecture, such as amd64 or aarch64, gets the 64-bit one.
		boolean arch_32bit = System.getProperties().getProperty("os.arch").equals("x86") ||
							 System.getProperties().getProperty("os.arch").equals("i386") ||
							 (System.getProperty("sun.arch.data.model") != null &&
							  System.getProperty("sun.arch.data.model").indexOf("32") >= 0);
		String libraryName = null;
		String propertyKey = null;

		// Select the platform library name and property name based on the platform and architecture.
		if (Platform.isWindows()) {
			libraryName = arch_32bit ? "lspmgmtclean32.dll" : "lspmgmtclean64.dll";
			propertyKey = "sntl.pmgmt.win.library.name";
		} else if (Platform.isLinux()) {
			libraryName = arch_32bit ? "liblspmgmtclean.so" : "liblspmgmtclean64.so";
			propertyKey = "sntl.pmgmt.unix.library.name";
		} else if (Platform.isMac()) {
			libraryName = arch_32bit ? "liblspmgmtclean.dylib" : "liblspmgmtclean64.dylib";
			propertyKey = "sntl.pmgmt.mac.library.name";
		} else {
			throw new RuntimeException("The current platform is not supported: " + System.getProperty("os.name"));
		}
		// The resource is looked up by bare file name at the root of the class path.
		InputStream libraryResourceStream = getClass().getClassLoader().getResourceAsStream(libraryName);
		if (libraryResourceStream == null) {
			throw new RuntimeException("Could not load the RMS persistence cleaning library: " + libraryName);
		}
		// Copy the selected library to a temp directory
		File tempDir = Files.createTempDirectory(UUID.randomUUID().toString()).toFile();
		File tempLibrary = new File(tempDir, libraryName);
		Files.copy(libraryResourceStream, tempLibrary.toPath());
		// The property is set only after the copy completes, so it never points to a missing file.
		System.setProperty(propertyKey, tempLibrary.getAbsolutePath());
	}

}
