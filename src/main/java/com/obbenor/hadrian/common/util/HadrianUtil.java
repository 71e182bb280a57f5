package com.obbenor.hadrian.common.util;

import java.io.BufferedReader;
import java.io.IOException;

public class HadrianUtil {

	/** The longest line readLimitedLine returns at once. */
	private static final int MAX_LINE = 8192;

	/**
	 * Reads a line without its terminator (\n, \r\n). A longer line comes back in pieces of at
	 * most MAX_LINE characters, so a file without line ends is never read whole.
	 * @return the line, or null at the end of the input.
	 */
	public static String readLimitedLine(BufferedReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while (sb.length() < MAX_LINE && (c = reader.read()) != -1) {
			if (c == '\n') {
				return stripCr(sb);
			}
			sb.append((char) c);
		}
		if (sb.length() == 0) {
			return null;
		}
		return stripCr(sb);
	}

	private static String stripCr(StringBuilder sb) {
		int len = sb.length();
		if (len > 0 && sb.charAt(len - 1) == '\r') {
			sb.setLength(len - 1);
		}
		return sb.toString();
	}
}
