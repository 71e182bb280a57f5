/*
 * Checks the XML audit log. AuditLogLayout renders audit info objects, plain or signed or
 * encrypted, and AuditLogFileAppender writes the events into a file that parses as one document. A
 * non-audit message passes through as its text. Renderers reject response types they are not made
 * for. authInfo supplies one authentication request and response whose values test masking and
 * escaping. event builds a LoggingEvent, so the layout is called without any appender.
 */
package com.obbenor.hadrian.common.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obbenor.hadrian.api.AbstractResponse;
import com.obbenor.hadrian.api.AbstractResponseAuditLogRenderer;
import com.obbenor.hadrian.api.AuthRequestAuditInfo;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.api.AuthenticationRspAuditLogRenderer;
import com.obbenor.hadrian.api.AbstractAuthRspAuditLogRenderer;
import com.obbenor.hadrian.api.SsoTokenRequestAuditInfo;
import com.obbenor.hadrian.api.SsoValidateTokenRequest;
import com.obbenor.hadrian.api.SsoValidateTokenResponse;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.common.i18n.HadrianMessage;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class AuditLogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The password must come out masked and the output value "a<b" escaped; the response is marked
	 * authenticated.
	 */
	private static AuthRequestAuditInfo authInfo() {
		AuthenticationRequest req = new AuthenticationRequest();
		req.setUserId("ann");
		req.setPassword("secret");
		AuthenticationResponse rsp = new AuthenticationResponse();
		rsp.setMessage(new HadrianMessage("HAAS004E"));
		rsp.setAuthenticated(true);
		Properties out = new Properties();
		out.setProperty("role", "a<b");
		rsp.setApplicationOutputs(out);
		AuthRequestAuditInfo info = new AuthRequestAuditInfo();
		info.setReq(req);
		info.setRsp(rsp);
		return info;
	}

	private static String xpath(Document doc, String path) throws Exception {
		// XPath evaluate returns a string, so counts and booleans are compared as text such as
		// "3".
		return XPathFactory.newInstance().newXPath().evaluate(path, doc);
	}

	@Test
	public void auditEventsLandInTheContainerFileAsXml() throws Exception {
		File audit = new File(tmp.getRoot(), "audit.xml");
		AuditLogLayout layout = new AuditLogLayout();
		layout.activateOptions();
		// activateOptions is called on the layout before it is given to the appender.
		AuditLogFileAppender app = new AuditLogFileAppender(layout, audit.getPath(), true);
		Logger log = Logger.getLogger("audit.file");
		// With additivity off, the events reach only this file appender.
		log.setAdditivity(false);
		log.addAppender(app);

		log.info(authInfo());
		SsoValidateTokenRequest sso = new SsoValidateTokenRequest();
		sso.setRealm("corp");
		SsoValidateTokenResponse ssoRsp = new SsoValidateTokenResponse();
		ssoRsp.setValidated(true);
		SsoTokenRequestAuditInfo ssoInfo = new SsoTokenRequestAuditInfo();
		ssoInfo.setReq(sso);
		ssoInfo.setRsp(ssoRsp);
		log.info(ssoInfo);
		// Text containing a CDATA end marker and markup must come back as the same characters.
		log.info(new AuditLogMessage() {
			public String toString() {
				return "ann said ]]> and <b>hi</b>";
			}
		});
		log.removeAppender(app);
		// Closing after removing the appender completes the file, which the parser below needs.
		app.close();

		// The appender also creates audit.inc beside the container file.
		assertTrue(new File(tmp.getRoot(), "audit.inc").exists());
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(audit);
		assertEquals("3", xpath(doc, "count(/auditLog/auditEvents/auditEvent)"));
		String first = "/auditLog/auditEvents/auditEvent[1]";
		assertEquals("n", xpath(doc, first + "/@encrypted"));
		assertEquals("ann", xpath(doc, first + "/msg/Request/userid"));
		assertEquals("********", xpath(doc, first + "/msg/Request/password"));
		assertEquals("true", xpath(doc, first + "/msg/Response/authenticated"));
		assertEquals("a<b", xpath(doc, first + "/msg/Response/applicationOutputs/output/value"));
		assertEquals("corp", xpath(doc, "/auditLog/auditEvents/auditEvent[2]/msg/Request/realm"));
		assertEquals("true", xpath(doc, "/auditLog/auditEvents/auditEvent[2]/msg/Response/validated"));
		// normalize-space trims the whitespace the layout puts around the message text.
		assertEquals("ann said ]]> and <b>hi</b>", xpath(doc, "normalize-space(/auditLog/auditEvents/auditEvent[3]/msg)"));
	}

	private LoggingEvent event(Object msg) {
		Logger log = Logger.getLogger("audit.layout");
		// A LoggingEvent made directly, at INFO on a fixed logger, so format can be called with no
		// appender.
		return new LoggingEvent(Logger.class.getName(), log, Level.INFO, msg, null);
	}

	@Test
	public void signedEventVerifiesWithThePublicKey() throws Exception {
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair kp = kpg.generateKeyPair();
		AuditLogLayout layout = new AuditLogLayout();
		// The signature algorithm and key are set before activateOptions, in the same order as for
		// encryption below.
		layout.enableSignature("SHA256withRSA", kp.getPrivate());
		layout.activateOptions();
		String out = layout.format(event(authInfo()));

		assertTrue(out, out.contains("signed=\"y\""));
		// The signed text starts after the first line end and stops at the signature element,
		// whose body is the Base64 signature over those bytes.
		int start = out.indexOf(">\n") + 2;
		int sig = out.indexOf("<signature>");
		String signed = out.substring(start, sig);
		String value = out.substring(sig + "<signature>".length(), out.indexOf("</signature>"));
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(kp.getPublic());
		verifier.update(signed.getBytes());
		assertTrue(verifier.verify(Base64.getDecoder().decode(value)));
	}

	@Test
	public void encryptedEventOpensWithTheCertificatesPrivateKey() throws Exception {
		File ks = new File(tmp.getRoot(), "audit.jks");
		// keytool creates an RSA key pair and a self-signed certificate in a fresh JKS store, and
		// a non-zero exit fails the test.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "audit", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=audit",
				"-keystore", ks.getPath(), "-storepass", "changeit", "-keypass", "changeit", "-storetype", "JKS")
				.redirectErrorStream(true).start();
		assertEquals(0, p.waitFor());
		KeyStore store = KeyStore.getInstance("JKS");
		try (FileInputStream in = new FileInputStream(ks)) {
			store.load(in, "changeit".toCharArray());
		}
		Certificate cert = store.getCertificate("audit");
		PrivateKey key = (PrivateKey) store.getKey("audit", "changeit".toCharArray());

		AuditLogLayout layout = new AuditLogLayout();
		layout.enableEncryption(cert);
		layout.activateOptions();
		String out = layout.format(event(authInfo()));
		assertTrue(out, out.contains("encrypted=\"y\""));
		// The user id must not appear in clear anywhere in the encrypted output.
		assertFalse(out.contains("ann"));

		// Group 1 is the Base64 symmetric key, encrypted with the certificate's RSA key. Group 2
		// is the Base64 token on the next line, the encrypted event body.
		Matcher m = Pattern.compile("<encSymmetricKey>(.*)</encSymmetricKey>\\n(\\S+)").matcher(out);
		assertTrue(out, m.find());
		Cipher rsa = Cipher.getInstance("RSA");
		rsa.init(Cipher.DECRYPT_MODE, key);
		byte[] aesKey = rsa.doFinal(Base64.getDecoder().decode(m.group(1)));
		Cipher aes = Cipher.getInstance("AES");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"));
		// The decrypted body is the same XML a clear event holds, starting with the local time
		// element.
		String clear = new String(aes.doFinal(Base64.getDecoder().decode(m.group(2))));
		assertTrue(clear, clear.startsWith("<localTime>"));
		assertTrue(clear, clear.contains("<userid>ann</userid>"));
	}

	@Test
	public void nonAuditMessagesPassThroughAsText() {
		assertEquals("plain", new AuditLogLayout().format(event("plain")));
		// A null message is formatted as the text "null".
		assertEquals("null", new AuditLogLayout().format(event(null)));
	}

	@Test
	public void renderersRejectResponsesOfOtherTypes() {
		AbstractResponse plain = new SystemResponse();
		try {
			new AbstractAuthRspAuditLogRenderer().setRsp(plain);
			fail("a SystemResponse is not an auth response");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new AuthenticationRspAuditLogRenderer().setRsp(new SsoValidateTokenResponse());
			fail("not an AuthenticationResponse");
		} catch (IllegalArgumentException expected) {
		}
		AbstractResponseAuditLogRenderer r = new AbstractResponseAuditLogRenderer();
		r.setRsp(plain);
		StringBuffer sb = new StringBuffer();
		r.render(sb);
		// A base renderer given a SystemResponse writes only an empty logs element.
		assertEquals("<logs>\n</logs>\n", sb.toString());
	}
}
