/*
 * Repairs the standalone-device persistence data through the vendor context, using an XML scope
 * that names product version 9.8.0. If the status code reports missing permissions, the error
 * becomes a RuntimeException that asks the user to run as administrator. Any other status is
 * logged with its code and rethrown unchanged.
 */
package com.telralix.polysun.licensing.rms.repair;

import com.fenrora.lspmgmtclean.LsPmgmtConstants;
import com.fenrora.lspmgmtclean.LsPmgmtContext;
import com.fenrora.lspmgmtclean.LsPmgmtException;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Uses native library calls to repair the Sentinel RMS persistence data.
 */
public class RmsPersistenceRepairer {

	private final Logger logger;

	public RmsPersistenceRepairer(Logger logger) {
		this.logger = logger;
	}

	public void repairStandalonePersistenceData() throws UnsupportedEncodingException, LsPmgmtException {
		try {
            LsPmgmtContext lsPmgmtContext = new LsPmgmtContext(LsPmgmtConstants.sntl_persistence_device.SNTL_PERSISTENCE_STANDALONE_DEVICE);
            String scopeRepair = "<persistenceScope><productVersion>9.8.0</productVersion></persistenceScope>";
            lsPmgmtContext.repair(scopeRepair);
		} catch (LsPmgmtException e) {
			// Status code for missing access rights
			if (e.getStatusCode() == LsPmgmtConstants.SNTL_PERSISTENCE_INSUFFICIENT_PERMISSIONS) {
				// This path skips the status-code log and drops the vendor exception, so the
				// caller sees only the advice message.
				throw new RuntimeException("Insufficient permisisons. Please run this app as an administrator.");
			}
			logger.log(Level.SEVERE, "Failed to repair RMS persistence data. Status code: " + e.getStatusCode());
			throw e;
		}
	}
	
}
