/*
 * Checks the print streams that turn printed lines into log4j events. Before each test an Events
 * appender is attached to this class's logger at level ALL, and it is removed after. Each stream
 * is closed, and waitForClosed must return, before the recorded lines are compared.
 * LoggerPrintStream logs each completed line at its set level. StdioPrintStream takes the level
 * from a line's first word. ConsoleOutputSwallow echoes lines to a chosen stream and logs them
 * with a prefix.
 */
package com.obbenor.hadrian.common.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obbenor.component.common.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Level;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PrintStreamsTest {

	/** Collects "LEVEL message" for each event logged. */
	static class Events extends AppenderSkeleton {
		final List<String> lines = new ArrayList<String>();

		protected synchronized void append(LoggingEvent e) {
			// Each entry is the level name, one space, then the message, which is the format every
			// expected list below uses.
			lines.add(e.getLevel() + " " + e.getMessage());
		}

		public void close() {
		}

		public boolean requiresLayout() {
			return false;
		}
	}

	private final Events events = new Events();
	private final org.apache.log4j.Logger log4j = org.apache.log4j.Logger.getLogger(PrintStreamsTest.class);

	@Before
	public void attach() {
		log4j.addAppender(events);
		// With ALL the logger drops nothing itself, so any line missing from the list was dropped
		// by the stream.
		log4j.setLevel(Level.ALL);
	}

	@After
	public void detach() {
		log4j.removeAppender(events);
	}

	@Test
	public void loggerPrintStreamLogsEachLineAtItsLevel() throws Exception {
		LoggerPrintStream off = new LoggerPrintStream(PrintStreamsTest.class);
		// At level OFF the stream must log nothing, and "hidden" is absent from the final list.
		off.setLogLevel("OFF");
		off.println("hidden");
		off.close();
		off.waitForClosed();
		LoggerPrintStream ps = new LoggerPrintStream(PrintStreamsTest.class);
		ps.setLogLevel("WARN");
		ps.println("first");
		// print without a line end buffers "sec", and println(2) completes the same line as
		// "sec2", so two lines count as written.
		ps.print("sec");
		ps.println(2);
		ps.flush();
		ps.close();
		ps.waitForClosed();
		assertEquals("[WARN first, WARN sec2]", events.lines.toString());
		assertEquals(2, ps.getLinesWritten());
	}

	@Test
	public void logLevelNames() throws Exception {
		Logger logger = Logger.Factory.getLogger(PrintStreamsTest.class);
		// ALL maps to the logger method trace, and a lower-case "off" is a known name that
		// validates to false.
		assertEquals("trace", LoggerPrintStream.getLogMethod("ALL").getName());
		assertFalse(LoggerPrintStream.validateLogLevel("off"));
		try {
			// An unknown level name throws NoSuchMethodException rather than returning false.
			LoggerPrintStream.validateLogLevel("LOUD");
			fail("no such level");
		} catch (NoSuchMethodException expected) {
		}
		log4j.setLevel(Level.INFO);
		assertFalse(LoggerPrintStream.testLogLevel(logger, "DEBUG"));
		assertTrue(LoggerPrintStream.testLogLevel(logger, "WARN"));
		// Raising the level through the wrapper Logger must change the result for DEBUG, so the
		// wrapper and this log4j logger share one level.
		logger.setLogLevel("DEBUG");
		assertTrue(LoggerPrintStream.testLogLevel(logger, "DEBUG"));
	}

	@Test
	public void stdioPrintStreamTakesTheLevelFromTheFirstWord() throws Exception {
		StdioPrintStream ps = new StdioPrintStream(PrintStreamsTest.class);
		ps.setLogLevel("INFO");
		ps.setStdErrorLogger(Logger.Factory.getLogger(PrintStreamsTest.class));
		// A leading level name sets the level of its own line, and that line is logged with the
		// word kept in the message. A first word that is no level name gives ERROR, and OFF
		// suppresses the line.
		ps.println("DEBUG detail");
		ps.println("oops happened");
		ps.println("OFF quiet");
		ps.println("plain");
		ps.close();
		ps.waitForClosed();
		assertEquals("[DEBUG DEBUG detail, ERROR oops happened, ERROR plain]", events.lines.toString());
	}

	@Test
	public void consoleOutputSwallowEchoesAndLogsLines() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream original = new PrintStream(out, true);
		// The swallow's own output stream is discarded; the echo goes to the stream set by
		// setSystemOut, which autoflushes into out.
		ConsoleOutputSwallow swallow = new ConsoleOutputSwallow(new ByteArrayOutputStream());
		swallow.setSystemOut(original);
		org.apache.log4j.Logger.getLogger(ConsoleOutputSwallow.class).addAppender(events);
		org.apache.log4j.Logger.getLogger(ConsoleOutputSwallow.class).setLevel(Level.DEBUG);
		try {
			swallow.println("shown");
			swallow.println("EA_CONSOLE_CAPTURE -- > looped");
		} finally {
			org.apache.log4j.Logger.getLogger(ConsoleOutputSwallow.class).removeAppender(events);
			// Setting the level to null makes the logger inherit its level again.
			org.apache.log4j.Logger.getLogger(ConsoleOutputSwallow.class).setLevel(null);
		}
		assertEquals("shown" + System.lineSeparator(), out.toString());
		// The plain line is echoed and logged at DEBUG with the EA_CONSOLE_CAPTURE prefix. A line
		// that already starts with that prefix is neither echoed nor logged again.
		assertEquals("[DEBUG EA_CONSOLE_CAPTURE -- > shown]", events.lines.toString());
	}
}
