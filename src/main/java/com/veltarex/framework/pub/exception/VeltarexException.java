package com.veltarex.framework.pub.exception;

/**
 * None of the constructors pass the message or cause to the superclass, so getMessage and getCause
 * return null; details only reach standard output.
 */
public class VeltarexException extends Exception{
    private static final long serialVersionUID = -2844774539809361702L;

	public VeltarexException() {

    }

    public VeltarexException(String message) {
        System.out.println("后台报错:" + message);
    }

    public VeltarexException(String message, Exception e) {
        System.out.println("后台报错:" + message);
        e.printStackTrace();
    }

    public VeltarexException(Exception e) {
        e.printStackTrace();
    }
}
