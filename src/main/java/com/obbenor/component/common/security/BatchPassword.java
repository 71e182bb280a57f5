package com.obbenor.component.common.security;

import java.io.BufferedReader;
import java.io.Console;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Asks for a secret: without echo on a console, otherwise as a line of standard input, so that
 * runs can be scripted.
 */
public class BatchPassword {

	private static BufferedReader stdin;

	/**
	 * @return what was typed, or null when nothing could be read.
	 */
	public static synchronized String getPassword(String prompt) {
		Console console = System.console();
		if (console != null) {
			char[] pw = console.readPassword("%s ", prompt);
			return (pw == null) ? null : new String(pw);
		}
		System.out.print(prompt + " ");
		System.out.flush();
		try {
			if (stdin == null) {
				stdin = new BufferedReader(new InputStreamReader(System.in));
			}
			return stdin.readLine();
		} catch (IOException e) {
			return null;
		}
	}
}
