/*
 * Checked exception that, while being built, writes the message to standard output with a prefix
 * and prints the stack trace of any wrapped exception.
 */
package com.veltarex.framework.pub.exception;

public class VeltarexException extends Exception{
    private static final long serialVersionUID = -2844774539809361702L;

	/**
	 * The no-argument form prints nothing.
	 */
	public VeltarexException() {

    }

    public VeltarexException(String message) {
        super(message);
        System.out.println("后台报错:" + message);
    }

    public VeltarexException(String message, Exception e) {
        super(message, e);
        System.out.println("后台报错:" + message);
        e.printStackTrace();
    }

    public VeltarexException(Exception e) {
        super(e);
        e.printStackTrace();
    }
}
