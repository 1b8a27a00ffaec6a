package com.fenrora.lspmgmtclean;

/* Thrown when a native sntl_persistence_* call returns a status other than SNTL_PERSISTENCE_SUCCESS. */
public class LsPmgmtException extends Exception {
	/**
	 * The native status; callers compare it with the LsPmgmtConstants codes.
	 */
	private final int statusCode;

	public LsPmgmtException(int statusCode, String message) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
