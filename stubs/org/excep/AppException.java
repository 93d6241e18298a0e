package org.excep;

/**
 * Stand-in for the vendor's org.excep application exception.
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;

	public AppException(String message) {
		super(message);
	}

	public AppException(Exception e) {
		super(e);
	}
}
