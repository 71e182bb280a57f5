/*
 * A QueryDef whose protocol defaults to http.
 */
package com.obbenor.hadrian.api;

public class HttpQueryDef extends QueryDef implements Cloneable {

	public HttpQueryDef() {
		super();
	}
	
	public HttpQueryDef(String url) {
		super(url);
	}
	
	/**
	 * The inherited protocol field wins when it is set; null gives "http".
	 */
	public String protocol() {
		return protocol==null?"http":protocol;
	}
	
	/**
	 * Public clone that passes on the superclass's result and any CloneNotSupportedException it
	 * throws.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
