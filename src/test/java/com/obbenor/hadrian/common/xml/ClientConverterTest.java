/*
 * Round-trips API requests and responses through the client converter from ProxyConfiger and
 * checks that they come back equal, or with the same fields. roundTrip marshals, checks the prolog
 * and the idmbDoc root, then unmarshals, so each of its round trips also fixes the written header.
 * Other tests unmarshal hand-written documents and use the accepter, connection-definition and
 * properties converters directly. One test checks the exceptions raised for malformed input, an
 * unknown element and an unknown class.
 */
package com.obbenor.hadrian.common.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obbenor.component.accepter.csap.xml.AccepterConverter;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AbstractResponse;
import com.obbenor.hadrian.api.Attribute;
import com.obbenor.hadrian.api.AttributeQueryResponse;
import com.obbenor.hadrian.api.AttributeQueryResponses;
import com.obbenor.hadrian.api.Attributes;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.api.CertValidationRequest;
import com.obbenor.hadrian.api.CertValidationResponse;
import com.obbenor.hadrian.api.ConnectionDef;
import com.obbenor.hadrian.api.Passphrase;
import com.obbenor.hadrian.api.QueryResponseAttribute;
import com.obbenor.hadrian.api.SsoAuthenticationRequest;
import com.obbenor.hadrian.api.SsoAuthenticationResponse;
import com.obbenor.hadrian.api.SsoInvalidateTokenRequest;
import com.obbenor.hadrian.api.SsoInvalidateTokenResponse;
import com.obbenor.hadrian.api.SsoValidateTokenRequest;
import com.obbenor.hadrian.api.SsoValidateTokenResponse;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.api.remoteproxy.ProxyConfiger;
import com.obbenor.hadrian.common.i18n.HadrianMessage;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.system.xml.ConnectionDefConverter;

import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class ClientConverterTest {

	/**
	 * JUnit 4 builds a new test instance for each test method, so getClientConverter is called
	 * once per test.
	 */
	private final Converter conv = ProxyConfiger.getClientConverter();

	/**
	 * The XML is the assertion message, so a header mismatch prints the whole document; the prolog
	 * must end in CRLF and the root must carry version 2.4.00.
	 */
	private Object roundTrip(Object o) {
		String xml = conv.marshall(o);
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n<idmbDoc version=\"2.4.00\">"));
		return conv.unmarshall(xml);
	}

	private static Properties props(String name, String value) {
		Properties p = new Properties();
		p.setProperty(name, value);
		return p;
	}

	@Test
	public void authenticationRequestAndResponse() {
		AuthenticationRequest req = new AuthenticationRequest();
		req.setUserId("ann");
		// The password holds "<", "&" and "]]", and the new password holds a full "]]>", which
		// would close a CDATA section, so this round trip checks that these characters survive the
		// converter's escaping.
		req.setPassword("p<w&]]");
		req.setNewPassword("n]]>w");
		req.setCorrelator("c1");
		req.setSessionId("s1");
		req.setPrincipal("cn=ann");
		req.setApplicationInputs(props("app", "1"));
		AuthenticationRequest back = (AuthenticationRequest) roundTrip(req);
		assertEquals(req, back);
		// The version read back is the one written in the idmbDoc root, the same 2.4.00 that
		// roundTrip checks.
		assertEquals("2.4.00", back.reqVersionGet());

		AuthenticationResponse rsp = new AuthenticationResponse();
		rsp.setMessage(new HadrianMessage("SEAS001I"));
		rsp.setAuthenticated(true);
		rsp.setPasswordExpireDays(Long.valueOf(9));
		rsp.setPasswordPolicy(props("minLength", "8"));
		rsp.setCorrelator("c1");
		AuthenticationResponse rback = (AuthenticationResponse) roundTrip(rsp);
		assertEquals(rsp, rback);
		assertEquals("SEAS001I", rback.getMessage().getKey());
		assertEquals("c1", rback.getCorrelator());
		// A response written without logs comes back with an empty log list, not null, because
		// isEmpty is called on it.
		assertTrue(rback.getLogs().isEmpty());
	}

	@Test
	public void certValidationRequestAndResponse() {
		CertValidationRequest req = new CertValidationRequest();
		req.setCerts(Arrays.asList("MIIBcert1", "MIIBcert2"));
		req.setServer(Boolean.TRUE);
		req.setCertValDefName("cv");
		assertEquals(req, roundTrip(req));

		CertValidationResponse rsp = new CertValidationResponse();
		rsp.setMessage(new HadrianMessage("SEAS001I"));
		rsp.setValidated(true);
		rsp.addLog("checked");
		AttributeQueryResponse q = new AttributeQueryResponse();
		q.setName("q1");
		QueryResponseAttribute a = new QueryResponseAttribute();
		a.setName("mail");
		a.addValue("ann@example.com");
		// Both attributes go under namespace ns1 in the query q1; the read-back looks them up by
		// query name, then by namespace and attribute name.
		q.add("ns1", a);
		QueryResponseAttribute b = new QueryResponseAttribute();
		b.setName("photo");
		// A byte[] value must come back as a byte[] with the same bytes, as the cast and
		// assertArrayEquals below require, while the String value beside it stays a String.
		b.addValue(new byte[] {1, 2});
		q.add("ns1", b);
		AttributeQueryResponses qs = new AttributeQueryResponses();
		qs.add(q);
		rsp.setAttributeQueryResponses(qs);
		CertValidationResponse back = (CertValidationResponse) roundTrip(rsp);
		assertTrue(back.isValidated());
		assertEquals(Arrays.asList("checked"), back.getLogs());
		AttributeQueryResponse q2 = back.getAttributeQueryResponses().get("q1");
		assertEquals("ann@example.com", q2.get("ns1", "mail").getValue(0));
		assertArrayEquals(new byte[] {1, 2}, (byte[]) q2.get("ns1", "photo").getValue(0));
	}

	@Test
	public void ssoRequestsAndResponses() {
		AuthenticationRequest auth = new AuthenticationRequest();
		auth.setUserId("ann");
		auth.setPassword("pw");
		SsoAuthenticationRequest sso = new SsoAuthenticationRequest(auth);
		sso.setCorrelator("c2");
		SsoAuthenticationRequest ssoBack = (SsoAuthenticationRequest) roundTrip(sso);
		assertEquals(sso, ssoBack);
		assertEquals("c2", ssoBack.getCorrelator());

		SsoAuthenticationResponse ar = new SsoAuthenticationResponse();
		ar.setMessage(new HadrianMessage("SEAS001I"));
		ar.setAuthenticated(true);
		// The angle brackets in the token must be escaped when written and restored when read.
		ar.setToken("tok<1>");
		assertEquals("tok<1>", ((SsoAuthenticationResponse) roundTrip(ar)).getToken());

		SsoValidateTokenRequest v = new SsoValidateTokenRequest();
		v.setToken("tok<1>");
		v.setRealm("corp");
		v.setProps(props("k", "v"));
		assertEquals(v, roundTrip(v));

		SsoValidateTokenResponse vr = new SsoValidateTokenResponse();
		vr.setMessage(new HadrianMessage("SEAS001I"));
		vr.setValidated(true);
		vr.setSubject("ann");
		vr.setApplicationOutputs(props("role", "admin"));
		SsoValidateTokenResponse vrBack = (SsoValidateTokenResponse) roundTrip(vr);
		assertEquals(vr, vrBack);
		assertEquals("admin", vrBack.getApplicationOutputs().getProperty("role"));

		SsoInvalidateTokenRequest i = new SsoInvalidateTokenRequest();
		i.setToken("tok<1>");
		assertEquals(i, roundTrip(i));
		SsoInvalidateTokenResponse ir = new SsoInvalidateTokenResponse();
		ir.setMessage(new HadrianMessage("SEAS001I"));
		ir.setInvalidated(true);
		assertTrue(((SsoInvalidateTokenResponse) roundTrip(ir)).isInvalidated());
	}

	@Test
	public void systemRequestsWithTheirData() {
		SystemRequest login = new SystemRequest();
		login.setOperation("authenticate");
		// The request data depends on the operation: an AuthInfo for authenticate and a Passphrase
		// for passphraseInit, and each must come back as equal data.
		login.setRequestData(new AuthInfo("admin", "pw"));
		login.setClientId("cli");
		assertEquals(login, roundTrip(login));

		SystemRequest init = new SystemRequest();
		init.setOperation("passphraseInit");
		Passphrase pp = new Passphrase();
		pp.setValue("changeit");
		init.setRequestData(pp);
		assertEquals(init, roundTrip(init));

		SystemResponse rsp = new SystemResponse();
		rsp.setMessage(new HadrianMessage("SEAS003E"));
		rsp.setDetailResponseCode("7");
		// The response is compared field by field (message key, message text and detail code)
		// through the accessors AbstractResponse shares.
		AbstractResponse back = (AbstractResponse) roundTrip(rsp);
		assertEquals("SEAS003E", back.getMessage().getKey());
		assertEquals(rsp.getMessage().getMessage(), back.getMessage().getMessage());
		assertEquals("7", back.getDetailResponseCode());
	}

	@Test
	public void theDocumentsCliSendsUnmarshall() {
		// A hand-written document with no XML declaration, version 1.1 and the passphrase in
		// CDATA; the space inside the passphrase must be kept.
		SystemRequest pp = (SystemRequest) conv.unmarshall("<idmbDoc version=\"1.1\"><systemRequest><operation>passphraseInit</operation>"
				+ "<passphrase><![CDATA[change it]]></passphrase></systemRequest></idmbDoc>");
		assertEquals("passphraseInit", pp.getOperation());
		assertEquals("change it", ((Passphrase) pp.getRequestData()).getValue());
		// The version comes from the document's own root, not from the 2.4.00 the converter
		// writes.
		assertEquals("1.1", pp.reqVersionGet());

		// This document has LF line ends, whitespace between elements, password before userid, and
		// an &amp; entity that must decode to "&".
		SystemRequest auth = (SystemRequest) conv.unmarshall("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<idmbDoc version=\"1.1\">\n"
				+ "<systemRequest> \n<operation>authenticate</operation> \n<authInfo>\n<password>p&amp;w</password> \n"
				+ "<userid>admin</userid> \n</authInfo> \n</systemRequest>\n</idmbDoc>\n");
		assertEquals(new AuthInfo("admin", "p&w"), auth.getRequestData());
	}

	@Test
	public void accepterFileWithItsSslInfo() {
		// The accepter file is read by its own AccepterConverter, with accepterDef as the root and
		// no idmbDoc wrapper; the port and flags come from element text, and the cipher suites
		// come from a nested list.
		AccepterDefinition ad = (AccepterDefinition) new AccepterConverter().unmarshall(
				"<accepterDef><enabled>true</enabled><ipAddress>127.0.0.1</ipAddress><name>Secure</name><port>61366</port>"
				+ "<secureConnection>true</secureConnection><sslInfo><clientAlias>client</clientAlias>"
				+ "<cipherSuites><cipherSuite>TLS_AES_128_GCM_SHA256</cipherSuite></cipherSuites></sslInfo></accepterDef>");
		assertTrue(ad.isEnabled());
		assertEquals("127.0.0.1", ad.getIpAddress());
		assertEquals(61366, ad.getPort());
		assertEquals("client", ad.getSslInfo().getClientAlias());
		assertEquals(Arrays.asList("TLS_AES_128_GCM_SHA256"), ad.getSslInfo().getCipherSuites());
	}

	@Test
	public void connectionDefKeepsItsSslInfo() {
		ConnectionDef def = new ConnectionDef("ldap://dir:389");
		SslInfo ssl = new SslInfo();
		ssl.setClientAuthentication("required");
		def.setSslInfo(ssl);
		ConnectionDefConverter c = new ConnectionDefConverter();
		// This converter is used directly, without roundTrip, so no header is checked; the SSL
		// client-authentication setting must survive.
		ConnectionDef back = (ConnectionDef) c.unmarshall(c.marshall(def));
		assertEquals("required", back.getSslInfo().getClientAuthentication());
		assertEquals(def, back);
	}

	@Test
	public void unknownInputIsRefused() {
		// The input stops inside the operation element, so it is not well-formed, and the
		// exception must carry the exact input text.
		String bad = "<idmbDoc><systemRequest><operation>x";
		try {
			conv.unmarshall(bad);
			fail("malformed");
		} catch (XmlParsingException e) {
			assertEquals(bad, e.getXml());
		}
		try {
			// This document is well-formed, but the child of idmbDoc names no known request.
			conv.unmarshall("<idmbDoc><noSuchRequest/></idmbDoc>");
			fail("unknown element");
		} catch (UnrecognizedElementException expected) {
		}
		try {
			conv.marshall(new StringBuilder());
			fail("unknown class");
		} catch (UnrecognizedClassException expected) {
		}
	}

	@Test
	public void attributesWithoutAValueReadBack() {
		Attributes attrs = new Attributes();
		Attribute a = new Attribute();
		a.setName("mail");
		// The attribute mail never gets a value; the list must still come back equal, with mail
		// kept as an attribute that has no value.
		attrs.add(a);
		Attribute b = new Attribute();
		b.setName("cn");
		b.setValue("ann");
		attrs.add(b);
		assertEquals(attrs, roundTrip(attrs));
	}

	@Test
	public void propertiesConverterUsesThePropertyForm() {
		PropertiesConverter pc = new PropertiesConverter();
		Properties p = props("b", "2");
		p.setProperty("a", "1<");
		String xml = pc.marshall(p);
		// "a" is written first although "b" was set first, and each name sits in its own element
		// with newlines between; the "<" in a's value must survive.
		assertTrue(xml, xml.startsWith("<properties>\n<property>\n<name>a</name>"));
		assertEquals(p, pc.unmarshall(xml));
		// An empty properties element unmarshals to an empty Properties.
		assertTrue(((Properties) pc.unmarshall("<properties/>")).isEmpty());
	}
}
