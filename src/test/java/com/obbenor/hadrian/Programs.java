package com.obbenor.hadrian;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Starts a program's main in its own JVM, as the README does, and collects what it prints. */
public class Programs {

	public final int exit;
	public final String out;

	private Programs(int exit, String out) {
		this.exit = exit;
		this.out = out;
	}

	public static Programs run(Class<?> main, String... args) throws Exception {
		return run(null, "", main, args);
	}

	/**
	 * @param dir the working directory (null: this one).
	 * @param input what the program reads from standard input.
	 */
	public static Programs run(File dir, String input, Class<?> main, String... args) throws Exception {
		return run(null, dir, input, main, args);
	}

	/**
	 * @param jvmOptions options for the JVM, e.g. a system property; may be null.
	 */
	public static Programs run(String jvmOptions, File dir, String input, Class<?> main, String... args) throws Exception {
		Process p = start(jvmOptions, dir, main, args);
		try (OutputStream in = p.getOutputStream()) {
			in.write(input.getBytes());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (InputStream from = p.getInputStream()) {
			from.transferTo(out);
		}
		if (!p.waitFor(120, TimeUnit.SECONDS)) {
			p.destroyForcibly();
		}
		return new Programs(p.exitValue(), out.toString());
	}

	/** Starts the program with standard error joined to standard output. */
	public static Process start(String jvmOptions, File dir, Class<?> main, String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java"));
		if (jvmOptions != null) {
			cmd.add(jvmOptions);
		}
		cmd.addAll(Arrays.asList("-cp", System.getProperty("java.class.path"), main.getName()));
		cmd.addAll(Arrays.asList(args));
		return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
	}
}
