package com.fenrora.lspmgmtclean;

import com.sun.jna.Native;
import com.sun.jna.Platform;

import java.io.File;

public class LsPmgmtAPI {

    private static volatile LsPmgmtAPI instance;    
    private static NativeLibraryInterface nativeLibInstance;

    private static Object mutex = new Object();

    private boolean arch_32bit = (System.getProperties().getProperty( "os.arch" ).equals("x86") || System.getProperties().getProperty( "os.arch" ).equals("i386") || (System.getProperty("sun.arch.data.model") != null && System.getProperty("sun.arch.data.model").indexOf("32") >= 0));
    private static boolean HPUX = System.getProperty("os.name").toUpperCase().equals("HP-UX");
    private static boolean AIX = System.getProperty("os.name").toUpperCase().equals("AIX");
    String LibraryName = "";
    String LibraryNameProperty = "";
    String propertyKey = "";

    public static NativeLibraryInterface getInstance() {
        LsPmgmtAPI ac = instance;

        if (ac == null) {
            synchronized(mutex) {
                ac = instance;
                if (ac == null)
                    instance = ac = new LsPmgmtAPI(0);
            }
        }
        return nativeLibInstance;
    }   
    
    public LsPmgmtAPI() {
        getInstance();
    }
    
    // The int parameter only separates the loading constructor from the public one.
    private LsPmgmtAPI(int marker) {
        try {
            if (Platform.isWindows()) {
                LibraryName = (arch_32bit ? "./lspmgmtclean32" : "./lspmgmtclean64");
                propertyKey = "sntl.pmgmt.win.library.name";
            }
            else if (Platform.isLinux()) {
                LibraryName = (arch_32bit ? "./liblspmgmtclean.so" : "./liblspmgmtclean64.so");
                propertyKey = "sntl.pmgmt.unix.library.name";
            }
            else if (Platform.isSolaris()) {
                LibraryName = (arch_32bit ? "./liblspmgmtclean.so" : "./liblspmgmtclean64.so");
                propertyKey = "sntl.pmgmt.solaris.library.name";
            }
            else if (Platform.isMac()) {
                LibraryName = (arch_32bit ? "./liblspmgmtclean.dylib" : "./liblspmgmtclean64.dylib");
                propertyKey = "sntl.pmgmt.mac.library.name";
            }
            else if (Platform.isAndroid()) {
                LibraryName = (System.getProperties().getProperty( "os.arch").equals("aarch64") ? "lspmgmtclean64" : "lspmgmtclean");
                propertyKey = "sntl.pmgmt.android.library.name";
            }
            else if(HPUX || AIX){
                String additionalPlatform = System.getProperty("os.name") + "-" +  System.getProperty("os.arch");
                System.setProperty("jna.boot.library.path", "AdditionalPlatforms/" + additionalPlatform);
                if(HPUX){
                    LibraryName = (System.getProperties().getProperty( "os.arch").equals("IA64N") ? "./liblspmgmtclean.sl" : "./liblspmgmtclean64.sl");
                    propertyKey = "sntl.pmgmt.hpux.library.name";
                }else if(AIX){
                    LibraryName = (System.getProperties().getProperty( "os.arch").equals("ppc") ? "./liblspmgmtclean.so" : "./liblspmgmtclean64.so");
                    propertyKey = "sntl.pmgmt.aix.library.name";
                }
            } 
            File lib = new File(LibraryName);
            
            if (Platform.isAndroid()) {
                LibraryNameProperty = System.getProperty(propertyKey,LibraryName);
            }else {
                String  lib_file = lib.getCanonicalPath();
                LibraryNameProperty = System.getProperty(propertyKey,lib_file);
            }
    
            nativeLibInstance = (NativeLibraryInterface) Native.load(LibraryNameProperty, NativeLibraryInterface.class);
            System.setProperty("jna.encoding", "UTF-8");
    
        }
        catch (Exception e) { 
            e.printStackTrace(); 
        }
    }
    
    public static void cleanup() {
        getInstance().sntl_persistence_cleanup();
    }
}
