package com.obbenor.hadrian.common.io;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * Print stream that collects what is printed into lines: each println ends the current line
 * and appends it to the list.
 */
public class StringListPrintStream extends PrintStream {

	private List<String> lines;
	private ByteArrayOutputStream buffer;
	private String lastLine;

	public StringListPrintStream(List<String> lines) {
		this(lines, new ByteArrayOutputStream());
	}

	private StringListPrintStream(List<String> lines, ByteArrayOutputStream buffer) {
		super(buffer);
		this.lines = lines;
		this.buffer = buffer;
	}

	/**
	 * Ends the current line and appends it to the list.
	 */
	public synchronized void println() {
		super.flush();
		lastLine = buffer.toString();
		buffer.reset();
		lines.add(lastLine);
	}

	/**
	 * @return the line the last println ended.
	 */
	public String getLastLine() {
		return lastLine;
	}

	public synchronized void println(boolean x) {
		print(x);
		println();
	}

	public synchronized void println(char x) {
		print(x);
		println();
	}

	public synchronized void println(int x) {
		print(x);
		println();
	}

	public synchronized void println(long x) {
		print(x);
		println();
	}

	public synchronized void println(float x) {
		print(x);
		println();
	}

	public synchronized void println(double x) {
		print(x);
		println();
	}

	public synchronized void println(char[] x) {
		print(x);
		println();
	}

	public synchronized void println(String x) {
		print(x);
		println();
	}

	public synchronized void println(Object x) {
		print(String.valueOf(x));
		println();
	}
}
