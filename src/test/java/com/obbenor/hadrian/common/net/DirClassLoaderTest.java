/*
 * Compiles a one-class source with the system Java compiler, puts the class file in a jar in its
 * own directory, and expects DirClassLoader.loadClass, given that directory and the class name, to
 * find the class in the jar. The check creates an instance and compares its toString result.
 */
package com.obbenor.hadrian.common.net;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirClassLoaderTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void loadsAClassFromAJarInTheDirectory() throws Exception {
		File src = tmp.newFolder("src");
		File java = new File(src, "Plugin.java");
		Files.writeString(java.toPath(), "public class Plugin { public String toString() { return \"plugged\"; } }");
		// run returns 0 on success, and it writes Plugin.class next to its source, where the jar
		// step reads it.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, java.getPath()));
		File lib = tmp.newFolder("lib");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "plugin.jar")))) {
			jar.putNextEntry(new JarEntry("Plugin.class"));
			jar.write(Files.readAllBytes(new File(src, "Plugin.class").toPath()));
		}
		Class<?> c = DirClassLoader.loadClass(lib.getPath(), "Plugin");
		assertEquals("plugged", c.getDeclaredConstructor().newInstance().toString());
	}
}
