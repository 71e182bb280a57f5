package com.obbenor.hadrian.common.io;

import com.obbenor.component.common.logging.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ConsoleOutputSwallow extends PrintStream {
	private static Logger logger = Logger.Factory.getLogger(ConsoleOutputSwallow.class);
	private PrintStream systemOut;
	private PrintStream systemErr;

	/**
	 * EA_CONSOLE_CAPTURE -- So that we know this is a line grabbed from console output
	 */
	private static final String EA_CONSOLE_CAPTURE = "EA_CONSOLE_CAPTURE -- > ";
	private Set<String> outputExcludeFilter = new HashSet<String>();
	
	public ConsoleOutputSwallow(OutputStream out) {
		super(out);	
		outputExcludeFilter.add(EA_CONSOLE_CAPTURE);
	}
	
	public ConsoleOutputSwallow(File file) throws FileNotFoundException {
		super(file);
		outputExcludeFilter.add(EA_CONSOLE_CAPTURE);
	}
	
	public ConsoleOutputSwallow(String fileName) throws FileNotFoundException {
		super(fileName);
		outputExcludeFilter.add(EA_CONSOLE_CAPTURE);
	}
	
	/* -- Methods from PrintStream -- */
	
    /**
     * Terminate the current line by doing nothing; no line separator is written.
     */
    public void println() {
    }

    /**
     * Print a boolean and then terminate a (nothing) line.  This method
     * behaves as though it invokes <code>{@link #print(boolean)}</code> and
     * then <code>({nothing})</code>.
     * @param x the <code>boolean</code> value to be printed
     */
    public void println(boolean x) {
        super.print(x);
        println();
    }
    
    /**
     * Print a character and then terminate a (nothing) line.  This method behaves
     * as though it invokes <code>{@link #print(char)}</code> and then
     * <code>({nothing})</code>.
     * @param x the <code>char</code> value to be printed
     */
    public void println(char x) {
    	super.print(x);
        println();
    }

    /**
     * Print an array of characters and then outputs a line by doing nothing.  This method
     * behaves as though it invokes <code>{@link #print(char[])}</code> and then
     * <code>({nothing})</code>. The characters are also printed to the system out stream.
     * @param x an array of chars to print.
     */
	public void println(char[] x) {
		super.print(x);		
		systemOut.print(x);
		println();
	}

	/**
	 * Print a double and then terminate a (nothing) line.  This method behaves as
     * though it invokes <code>{@link #print(double)}</code>
      * and then <code>({nothing})</code>.

	 * @param x <code>double</code> to print
	 */
	public void println(double x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	/**
	 * Print a float and then terminate a (nothing) line.  This method behaves as
     * though it invokes <code>{@link #print(float)}</code>
      * and then <code>({nothing})</code>.

	 * @param x <code>float</code> to print
	 */
	public void println(float x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	/**
	 * Print a <code>integer</code> and then terminate a (nothing) line.  This method behaves as
     * though it invokes <code>{@link #print(int)}</code>
      * and then <code>({nothing})</code>.

	 * @param x <code>integer</code> to print
	 */
	public void println(int x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	/**
	 * Print a <code>long</code> and then terminate a (nothing) line.  This method behaves as
     * though it invokes <code>{@link #print(long)}</code>
      * and then <code>({nothing})</code>.

	 * @param x <code>long</code> to print
	 */
	public void println(long x) {
		super.print(x);
		systemOut.print(x);
		println();
	}

	/**
	 * Print an <code>Object</code> to the log debug and then terminate a
     * line.  The <code>Object</code> is converted to a
     * <code>String</code>, which is passed to <code>{@link #println(String)}</code>.<br>
     * This is equivalent to logger.debug(x.toString());
	 */
	public void println(Object x) {
		if (x == null) {
			return;
		}
		this.println(x.toString());
	}

	/**
	 * Print a <code>String</code> to the log debug and then terminate a
     * line.
     * This is equivalent to logger.debug(x);
	 */
	@Override
	public void println(String x) {
		
		//shouldn't write null to the log
		if (x == null) {
			return;
		}
		
		// skip lines matching any of the exclude filters
		if (isOutputContainsFilter( x.toString() ))  {
			return;
		}
		
		systemOut.println(x);
		logger.debug(EA_CONSOLE_CAPTURE + x);

	}
	
	public void addOutputExcludedFilter(String filter) {
		outputExcludeFilter.add(filter);
	}
	public boolean isOutputContainsFilter(String output) {
		Iterator<String> iter = outputExcludeFilter.iterator();
		while(iter.hasNext()) {
			String filter =iter.next();
			if (output.contains(filter)) {
				return true;
			}
		}
		return false;
	}
	
	public void setSystemOut(PrintStream systemOut) {
		this.systemOut= systemOut;
	}
	public PrintStream getSystemOut() {
		return this.systemOut;
	}
	public void setSystemErr(PrintStream systemErr) {
		this.systemErr=systemErr;
	}
	public PrintStream getSystemErr() {
		return this.systemErr;
	}
	
}
