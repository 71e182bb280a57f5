package com.obbenor.component.common.transform;

public class Base64 {

	/**
	 * @return the bytes in standard Base64, on one line.
	 */
	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
