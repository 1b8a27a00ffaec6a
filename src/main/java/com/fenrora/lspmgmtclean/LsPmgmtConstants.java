/*
 * Holds the integer status codes returned by the native persistence calls, the device kinds
 * accepted when a context is created, and a builder for the XML query text passed to getInfo.
 * Success is 0 and failures run consecutively from 510001 to 510049; the wrappers compare results
 * only against SNTL_PERSISTENCE_SUCCESS and carry any other value in LsPmgmtException.
 */
package com.fenrora.lspmgmtclean;

public class LsPmgmtConstants {
	public static final String SNTL_PMGMT_COPYRIGHT_STR = "  Copyright (C) 2021 Thales Group\n" + "       All Rights Reserved.\n\n";

	public static final int SNTL_PERSISTENCE_SUCCESS = 0;
	/**
	 * First failure code; each following name adds one, so a status minus 510000 gives its
	 * position, e.g. 510014 is the fourteenth.
	 */
	public static final int SNTL_PERSISTENCE_NO_SUCCESS = 510001;
	public static final int SNTL_PERSISTENCE_RESOURCE_LOCK_FAILURE = 510002;
	public static final int SNTL_PERSISTENCE_NOT_SUPPORTED = 510003;
	public static final int SNTL_PERSISTENCE_CALLING_ERROR = 510004;
	public static final int SNTL_PERSISTENCE_NO_RESOURCES = 510005;
	public static final int SNTL_PERSISTENCE_INVALID_CONTEXT = 510006;
	public static final int SNTL_PERSISTENCE_INSUFFICIENT_PERMISIONS = 510007;
	/**
	 * Same value as the name above, so a switch cannot list both and a status of 510007 matches
	 * either.
	 */
	public static final int SNTL_PERSISTENCE_INSUFFICIENT_PERMISSIONS = 510007;
	public static final int SNTL_PERSISTENCE_CONFIG_FAIL = 510008;
	public static final int SNTL_PERSISTENCE_FILE_INFO_EXISTS = 510009;
	public static final int SNTL_PERSISTENCE_FILE_READ_FAIL = 510010;
	public static final int SNTL_PERSISTENCE_FILE_WRITE_FAIL = 510011;
	public static final int SNTL_PERSISTENCE_FILE_OPEN_FAIL = 510012;
	public static final int SNTL_PERSISTENCE_LOCK_ERROR = 510013;
	public static final int SNTL_PERSISTENCE_FILE_NOT_FOUND = 510014;
	public static final int SNTL_PERSISTENCE_INTERNAL_ERROR = 510015;
	public static final int SNTL_PERSISTENCE_LIBRARY_NOT_INITIALIZED = 510016;
	public static final int SNTL_PERSISTENCE_INVALID_ATTR_KEY = 510017;
	public static final int SNTL_PERSISTENCE_VENDOR_ID_ERROR = 510018;
	public static final int SNTL_PERSISTENCE_DEVICE_NOT_SUPPORTED = 510019;
	public static final int SNTL_PERSISTENCE_FILE_TAMPERED = 510020;
	public static final int SNTL_PERSISTENCE_UNABLE_TO_WRITE = 510021;
	public static final int SNTL_PERSISTENCE_FILE_ACCESS_ERROR = 510022;
	public static final int SNTL_PERSISTENCE_NOT_RECOVERABLE = 510023;
	public static final int SNTL_PERSISTENCE_WRONG_FILE = 510024;
	public static final int SNTL_PERSISTENCE_BAD_RECORD_SIZE = 510025;
	public static final int SNTL_PERSISTENCE_REPAIR_NOT_PERFORMED = 510026;
	public static final int SNTL_PERSISTENCE_REPAIR_FAIL = 510027;
	public static final int SNTL_PERSISTENCE_REPAIR_COMPLETE_LOSS = 510028;
	public static final int SNTL_PERSISTENCE_REPAIR_WITH_LOSS = 510029;
	public static final int SNTL_PERSISTENCE_MISMATCH_FILES = 510030;
	public static final int SNTL_PERSISTENCE_REPAIR_ATTEMPTED = 510031;
	public static final int SNTL_PERSISTENCE_PATH_ACCESS_ERROR = 510032;
	public static final int SNTL_PERSISTENCE_DB_NOT_INITILIZED = 510033;
	/**
	 * Shares 510033 with the previous name, with the same consequence for switches and
	 * comparisons.
	 */
	public static final int SNTL_PERSISTENCE_DB_NOT_INITIALIZED = 510033;
	public static final int SNTL_PERSISTENCE_DB_NOT_SECURED = 510034;
	public static final int SNTL_PERSISTENCE_RECORD_NOT_FOUND = 510035;
	public static final int SNTL_PERSISTENCE_INTERNAL_PARAMETER_ERROR = 510036;
	public static final int SNTL_PERSISTENCE_ALREADY_SECURED = 510037;
	public static final int SNTL_PERSISTENCE_AUTH_DATA_ERROR = 510038;
	public static final int SNTL_PERSISTENCE_MAX_LIMIT_REACHED_ERROR = 510039;
	public static final int SNTL_PERSISTENCE_MAX_RESOURCE_LIMIT_ERROR = 510040;
	public static final int SNTL_PERSISTENCE_FILE_HANDLE_ERROR = 510041;
	public static final int SNTL_PERSISTENCE_PATH_TOO_LONG = 510042;
	public static final int SNTL_PERSISTENCE_SECTION_ACCESS_ERROR = 510043;
	public static final int SNTL_PERSISTENCE_INVALID_SECTION = 510044;
	public static final int SNTL_PERSISTENCE_INVALID_SECTION_VERSION = 510045;
	public static final int SNTL_PERSISTENCE_DATA_INCONSISTENT = 510046;
	public static final int SNTL_PERSISTENCE_DB_DOES_NOT_EXIST = 510047;
	public static final int SNTL_PERSISTENCE_NO_COMMUTER_FEATURE_VERSION_IN_USE = 510048;
	/**
	 * Highest code defined here; a native status above it has no name in this class.
	 */
	public static final int SNTL_PERSISTENCE_NO_RECORDS_FOUND = 510049;

	/**
	 * Values for the device argument of LsPmgmtContext, forwarded unchanged to
	 * sntl_persistence_context_new.
	 */
	public static class sntl_persistence_device {
		public static final int SNTL_PERSISTENCE_NO_DEVICE = 0;
		public static final int SNTL_PERSISTENCE_STANDALONE_DEVICE = 1;
		public static final int SNTL_PERSISTENCE_NETWORK_DEVICE = 2;
		public static final int SNTL_PERSISTENCE_STANDALONE_CUSTOM_DEVICE = 3;
		public static final int SNTL_PERSISTENCE_NETWORK_CUSTOM_DEVICE = 4;
	};

	/* String constants */
	public static String SNTL_PRS_QUERY_ERR_INFO_VERSION(String VERSION) {
		// Inserts VERSION unchanged between the quotes; e.g. 1.0 yields <persistenceQuery
		// query="lastErrorInfo" version="1.0"/>.
		return "<persistenceQuery query=\"lastErrorInfo\" version=\"" + VERSION + "\"/>";
	}

	/**
	 * Built once at class initialization from version 1.0; it can be passed as the request of
	 * LsPmgmtContext.getInfo.
	 */
	public static final String SNTL_PRS_QUERY_ERR_INFO_LATEST = SNTL_PRS_QUERY_ERR_INFO_VERSION("1.0");
}
