/*
 * Tests CipherConfigProperties against the cipher properties on the test class path: the output of
 * its main, protocol and cipher lookups, the protocols offered for each type, and a fallback for a
 * file that has no defaults. The fallback test loads a fresh copy of the class in its own class
 * loader, so its static state reads a different file.
 */
package com.obbenor.hadrian.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbenor.hadrian.Programs;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CipherConfigPropertiesTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Read once for each test instance and shared by the lookup tests below.
	 */
	private final Map<String, CipherConfigDef> seas = CipherConfigProperties.getConfigDef("SEAS");

	@Test
	public void mainPrintsEachGroupWithItsEntries() throws Exception {
		// main runs in its own JVM through Programs, so nothing it prints or loads touches this
		// one.
		Programs p = Programs.run(CipherConfigProperties.class);
		assertEquals(0, p.exit);
		assertTrue(p.out, p.out.contains("protocol[1]"));
		assertTrue(p.out, p.out.contains("value   = TLSv1.2"));
		assertTrue(p.out, p.out.contains("TLS_AES_128_GCM_SHA256"));
	}

	@Test
	public void protocolLookups() {
		assertTrue(CipherConfigProperties.getValidProtocols().containsAll(Arrays.asList("TLSv1.2", "TLSv1.3")));
		assertEquals("TLSv1.2", CipherConfigProperties.getDefaultProtocol("SEAS"));
		// An unknown group gives null, not an exception.
		assertNull(CipherConfigProperties.getDefaultProtocol("NONE"));
		// No cipher list is defined for SSLv3, so null comes back.
		assertNull(CipherConfigProperties.getValidCiphersForProtocol("SSLv3"));
		assertEquals("TLS_AES_256_GCM_SHA384", CipherConfigProperties.getDefaultValidCiphersForProtocol("TLSv1.3").get(0));
		assertTrue(CipherConfigProperties.isValidProtocol(seas, "TLSv1.3"));
		// Only the value form counts; the display form "TLS 1.3" is rejected.
		assertFalse(CipherConfigProperties.isValidProtocol(seas, "TLS 1.3"));
	}

	@Test
	public void everyRequestedCipherMustBeListedForTheProtocol() {
		assertTrue(CipherConfigProperties.isValidCiphers(seas,
				Arrays.asList("TLS_AES_128_GCM_SHA256", "TLS_AES_256_GCM_SHA384"), "TLSv1.3"));
		assertFalse(CipherConfigProperties.isValidCiphers(seas,
				Arrays.asList("TLS_AES_128_GCM_SHA256", "TLS_RSA_WITH_AES_128_GCM_SHA256"), "TLSv1.3"));
		// An empty list is rejected, so at least one cipher must be named.
		assertFalse(CipherConfigProperties.isValidCiphers(seas, Collections.<String>emptyList(), "TLSv1.3"));
	}

	@Test
	public void protocolsOfferedByType() {
		// TLSv1.2 is SUPPORTED-BY ALL, TLSv1.3 by TLS only
		assertArrayEquals(new String[] {"TLS 1.2"}, CipherConfigProperties.loadSSLProtocols(seas, "ssl"));
		// Sorted because only the set of display names is asserted, not their order.
		String[] tls = CipherConfigProperties.loadSSLProtocols(seas, "tls");
		Arrays.sort(tls);
		assertArrayEquals(new String[] {"TLS 1.2", "TLS 1.3"}, tls);
		// An empty type matches no protocol and gives null.
		assertNull(CipherConfigProperties.loadSSLProtocols(seas, ""));
	}

	@Test
	public void aFileWithoutDefaultsFallsBackToCurrentProtocolAndSuites() throws Exception {
		File dir = tmp.newFolder();
		// The file defines one protocol and no default entries.
		Files.write(new File(dir, "ssl_tls_ciphers.properties").toPath(), Arrays.asList("SEAS.1.display=TLS 1.2", "SEAS.1.value=TLSv1.2"));
		URL classes = CipherConfigProperties.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent nothing is delegated to the application loader, and the temporary
		// folder comes first, so its properties file shadows the one among the classes.
		ClassLoader loader = new URLClassLoader(new URL[] {dir.toURI().toURL(), classes}, null);
		ClassLoader was = Thread.currentThread().getContextClassLoader();
		// Set for the duration of the calls and restored in finally so that later tests see the
		// previous loader.
		Thread.currentThread().setContextClassLoader(loader);
		try {
			// The class from this loader differs from the one the test imports, so its methods are
			// called by reflection.
			Class<?> c = Class.forName(CipherConfigProperties.class.getName(), true, loader);
			assertEquals("TLSv1.2", c.getMethod("getDefaultProtocol", String.class).invoke(null, "SEAS"));
			List<?> ciphers = (List<?>) c.getMethod("getDefaultValidCiphersForProtocol", String.class).invoke(null, "TLSv1.2");
			// With no defaults in the file, TLSv1.2 and these two suites, in this order, are what
			// comes back.
			assertEquals(Arrays.asList("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384", "TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256"), ciphers);
		} finally {
			Thread.currentThread().setContextClassLoader(was);
		}
	}
}
