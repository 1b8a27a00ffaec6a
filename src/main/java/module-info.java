/**
 * Needs JNA for the native bindings, plus java.logging.
 */
module com.telralix.polysun.licensing.rms.repair {
    requires java.base;
    requires java.logging;
    requires com.sun.jna;
}
