/*
 * Runs the repair as a command-line tool in two steps: RmsNativeLibraryLoader extracts the
 * platform's native library and publishes its path in a system property, then
 * RmsPersistenceRepairer repairs the standalone persistence data. The loader runs first, so the
 * property is set before the repair starts. A failure in either step is logged as severe and ends
 * the process with status -1, which skips the success message.
 */
package com.telralix.polysun.licensing.rms.repair;

import java.util.Arrays;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * Repairs the Polysun standalone license in Sentinel RMS persistence data.
 */
public class App 
{
	private static final Logger logger = Logger.getLogger(App.class.getName());

    // Ensure that there is a console log handler set up with a standard formatting.
    static {
        // The handler is added only when none is attached, so a second handler never prints each
        // message twice.
        boolean hasConsoleHandler = Arrays.stream(logger.getHandlers())
                .anyMatch(existingHandler -> existingHandler instanceof ConsoleHandler);
        if (!hasConsoleHandler) {
            ConsoleHandler handler = new ConsoleHandler();
            handler.setFormatter(new SimpleFormatter());
            logger.addHandler(handler);
        }
    }

    public static void main( String[] args )
    {
    	try {
    		new RmsNativeLibraryLoader().loadRmsNativeLibraries();
    	} catch (Throwable t) {
    		logger.log(Level.SEVERE, "Failed to load RMS C libraries.", t);
    		System.exit(-1);
    	}
    	try {
    		new RmsPersistenceRepairer(logger).repairStandalonePersistenceData();
    	} catch (Throwable t) {
    		logger.log(Level.SEVERE, "Failed to repair Sentinel RMS persistence data.", t);
    		System.exit(-1);
    	}
    	logger.info("RMS license persistence data repaired successuflly.");
    }
}
