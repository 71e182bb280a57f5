package com.obbenor.component.common.util;

/**
 * String and object helpers shared by the components.
 */
public class StringUtil {

	/**
	 * @return true when both are null, or both are equal.
	 */
	public static boolean areEqual(Object a, Object b) {
		return (a == null) ? b == null : a.equals(b);
	}

	/**
	 * @return true when both are null, or both are equal ignoring case.
	 */
	public static boolean areEqualIgnoreCase(String a, String b) {
		return (a == null) ? b == null : a.equalsIgnoreCase(b);
	}
}
