package com.obbenor.hadrian.api;

/**
 * Thrown by custom exits. The detail response code can be set only through its setter; no
 * constructor sets it.
 */
@SuppressWarnings("serial")
public class SEASCustomExitException extends Exception
{

	/**
	 * Null unless setDetailResponseCode has been called.
	 */
	private String detailResponseCode;

    /**
     * Creates a new instance of <code>SEASCustomExitException</code> without
     * detail message.
     */
    public SEASCustomExitException() {
    }

    /**
     * Constructs an instance of <code>SEASCustomExitException</code> with the
     * specified detail message.
     * 
     * @param msg
     *            the detail message.
     */
    public SEASCustomExitException(String msg) {
        super(msg);
    }
    
    /**
     * Constructs a new <code>SEASCustomExitException</code> with the specified cause and a detail message of 
     * <tt>(cause==null ? null : cause.toString())</tt> (which typically contains the class and detail message 
     * of <tt>cause</tt>).
     * 
     * @param cause the cause.
     */
    public SEASCustomExitException (Throwable cause ) {
    	super(cause);
    }
    
    /**
     * Constructs a new <code>SEASCustomExitException</code> with the specified detail message and cause.
     * 
     * @param msg The detail message.
     * @param cause The cause.
     */
    public SEASCustomExitException (String msg, Throwable cause ) {
    	super(msg, cause);
    }
    
	public void setDetailResponseCode(String detailResponseCode) {
		this.detailResponseCode = detailResponseCode;
	}
	
	public String getDetailResponseCode() {
		return detailResponseCode;
	}

}
