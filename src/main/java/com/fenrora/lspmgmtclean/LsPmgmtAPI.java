/*
 * Loads the platform's native persistence library through JNA once per JVM and hands out the bound
 * NativeLibraryInterface. getInstance lazily runs the private constructor, which picks a file from
 * OS and bitness, lets a system property override it, and stores the proxy in a static field the
 * wrapper classes call through.
 */
package com.fenrora.lspmgmtclean;

import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.ptr.PointerByReference;

import java.io.File;

public class LsPmgmtAPI {

	private static volatile LsPmgmtAPI instance;

	/**
	 * Set only by the private constructor; if loading throws, the exception is just printed, so
	 * this stays null and getInstance returns null.
	 */
	private static NativeLibraryInterface nativeLibInstance;

	private static Object mutex = new Object();

	/**
	 * True when os.arch is x86 or i386, or sun.arch.data.model contains 32; e.g. os.arch amd64
	 * with model 64 gives false and selects the 64 names.
	 */
	private boolean arch_32bit = (System.getProperties().getProperty("os.arch").equals("x86")
			|| System.getProperties().getProperty("os.arch").equals("i386")
			|| ((System.getProperty("sun.arch.data.model") != null)
					&& (System.getProperty("sun.arch.data.model").indexOf("32") >= 0)));

	private static boolean HPUX = (System.getProperty("os.name")).toUpperCase().equals("HP-UX");

	private static boolean AIX = (System.getProperty("os.name")).toUpperCase().equals("AIX");

	String LibraryName = "";
	String LibraryNameProperty = "";
	String propertyKey = "";

	public static NativeLibraryInterface getInstance() {
		LsPmgmtAPI result = instance;
		if (result == null) {
			synchronized (mutex) {
				result = instance;
				// The volatile field plus this second check under the lock keep two racing threads
				// from both loading the library.
				if (result == null)
					instance = result = new LsPmgmtAPI(0);
			}
		}
		return nativeLibInstance;
	}

	public LsPmgmtAPI() {
		getInstance();
	}

	// Loads the native library; only called once through getInstance().
	private LsPmgmtAPI(int dummy) {
		try {
			if (Platform.isWindows()) {
				LibraryName = (this.arch_32bit ? "./lspmgmtclean32" : "./lspmgmtclean64");
				propertyKey = "sntl.pmgmt.win.library.name";
			} else if (Platform.isLinux()) {
				LibraryName = this.arch_32bit ? "./liblspmgmtclean.so" : "./liblspmgmtclean64.so";
				propertyKey = "sntl.pmgmt.unix.library.name";
			} else if (Platform.isSolaris()) {
				LibraryName = this.arch_32bit ? "./liblspmgmtclean.so" : "./liblspmgmtclean64.so";
				propertyKey = "sntl.pmgmt.solaris.library.name";
			} else if (Platform.isMac()) {
				LibraryName = this.arch_32bit ? "./liblspmgmtclean.dylib" : "./liblspmgmtclean64.dylib";
				propertyKey = "sntl.pmgmt.mac.library.name";
			} else if (Platform.isAndroid()) {
				boolean android_architecture = System.getProperties().getProperty("os.arch").equals("aarch64");
				LibraryName = (android_architecture) ? "lspmgmtclean64" : "lspmgmtclean";
				propertyKey = "sntl.pmgmt.android.library.name";
			} else if (HPUX || AIX) {
				String platform = System.getProperty("os.name") + "-" + System.getProperty("os.arch");
				String Add_platforms = "AdditionalPlatforms/" + platform;
				// Points JNA's own boot library lookup at the relative path AdditionalPlatforms/
				// followed by os.name, a dash and os.arch.
				System.setProperty("jna.boot.library.path", Add_platforms);

				if (HPUX) {
					boolean IA64N_architecture;
					IA64N_architecture = System.getProperties().getProperty("os.arch").equals("IA64N");
					// Only os.arch exactly IA64N takes the name without the 64 suffix; any other
					// HP-UX arch gets the 64 name.
					LibraryName = (IA64N_architecture) ? "./liblspmgmtclean.sl" : "./liblspmgmtclean64.sl";
					propertyKey = "sntl.pmgmt.hpux.library.name";
				} else if (AIX) {
					boolean ppc_architecture;
					ppc_architecture = System.getProperties().getProperty("os.arch").equals("ppc");
					LibraryName = (ppc_architecture) ? "./liblspmgmtclean.so" : "./liblspmgmtclean64.so";
					propertyKey = "sntl.pmgmt.aix.library.name";
				}
			}
			File file = new File(LibraryName);

			// Android passes the bare name to JNA's default search, while elsewhere the ./ name
			// becomes an absolute path under the working directory; a system property set under
			// propertyKey replaces either verbatim.
			if (Platform.isAndroid()) {
				LibraryNameProperty = System.getProperty(propertyKey, LibraryName);

			} else {
				String path = file.getCanonicalPath();
				LibraryNameProperty = System.getProperty(propertyKey, path);
			}

			nativeLibInstance = Native.loadLibrary(LibraryNameProperty,
					NativeLibraryInterface.class);
			System.setProperty("jna.encoding", "UTF-8");

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	public static void cleanup() {
		getInstance().sntl_persistence_cleanup();
	}

	/**
	 * Get native value of the pointer reference.
	 *
	 * @param ptrRef
	 *            Pointer reference.
	 * @return Native value of the pointer reference.
	 */
	public static long getPointerNativeValue(PointerByReference ptrRef) {
		// Get string from pointer reference.
		String nativeValue = ptrRef.getValue().toString();

		// Remove prefix of the string.
		final String prefix = "native@0x";
		// Relies on the native@0x hex text of JNA's Pointer.toString; e.g. native@0x1f parses to
		// 31, and any other form yields 0.
		if (nativeValue.indexOf(prefix) != 0)
			return 0;

		// Parse string to get value in long type.
		String value = nativeValue.substring(prefix.length());
		return Long.parseLong(value, 16);
	}
}
