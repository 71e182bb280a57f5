/*
 * Round-trips config requests and responses through the client converter, with definitions filled
 * in down to their nested values. Each must come back as the same request or response class, with
 * the same data class and an equal object. Small builders supply the data: named sets a ConfigInfo
 * name and returns the same object with its type kept, and request and response wrap the data with
 * an operation or a SEAS001I message. Two loops run the requests and the responses. A last test
 * checks equality and hash codes after round trips, plus SeaAuthenDef's case-insensitive login
 * module.
 */
package com.obbenor.hadrian.common.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbenor.hadrian.api.AbstractConfigRequest;
import com.obbenor.hadrian.api.AbstractResponse;
import com.obbenor.hadrian.api.AccepterConfigRequest;
import com.obbenor.hadrian.api.AccepterConfigResponse;
import com.obbenor.hadrian.api.AccepterDefinition;
import com.obbenor.hadrian.api.AccepterDefinitionRef;
import com.obbenor.hadrian.api.AssertionDef;
import com.obbenor.hadrian.api.AuthenticationConfigRequest;
import com.obbenor.hadrian.api.AuthenticationConfigResponse;
import com.obbenor.hadrian.api.AuthenticationDefRef;
import com.obbenor.hadrian.api.AuthenticationDefRefs;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.CertValidationDefRef;
import com.obbenor.hadrian.api.CertValidationDefRefs;
import com.obbenor.hadrian.api.CeunixAccount;
import com.obbenor.hadrian.api.CeunixDataDef;
import com.obbenor.hadrian.api.CeunixSSHConfiguration;
import com.obbenor.hadrian.api.ConfigInfo;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.CrlDefRef;
import com.obbenor.hadrian.api.CrlDefRefs;
import com.obbenor.hadrian.api.CustomExitInfo;
import com.obbenor.hadrian.api.CvConfigRequest;
import com.obbenor.hadrian.api.CvConfigResponse;
import com.obbenor.hadrian.api.GisAuthenDef;
import com.obbenor.hadrian.api.HaasConfigRequest;
import com.obbenor.hadrian.api.HaasConfigResponse;
import com.obbenor.hadrian.api.HaasResourcePermission;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.HaasUserDefRef;
import com.obbenor.hadrian.api.HttpQueryDef;
import com.obbenor.hadrian.api.JaasAuthenDef;
import com.obbenor.hadrian.api.KerberosDef;
import com.obbenor.hadrian.api.KerberosDefRef;
import com.obbenor.hadrian.api.LdapAuthenDef;
import com.obbenor.hadrian.api.LdapBindDef;
import com.obbenor.hadrian.api.LdapQueryDef;
import com.obbenor.hadrian.api.RealmInfo;
import com.obbenor.hadrian.api.SeaAuthenDef;
import com.obbenor.hadrian.api.ServicePrincipalBindInfo;
import com.obbenor.hadrian.api.SysConfigRequest;
import com.obbenor.hadrian.api.SysConfigResponse;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.SysGlobalsDefRef;
import com.obbenor.hadrian.api.SysSslInfoDefRef;
import com.obbenor.hadrian.api.SysTruststoreDefRef;
import com.obbenor.hadrian.api.remoteproxy.ProxyConfiger;
import com.obbenor.hadrian.common.i18n.HadrianMessage;
import com.obbenor.hadrian.common.net.SslInfo;
import com.obbenor.hadrian.system.xml.CeunixDataDefConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/**
 * Round trips of the config requests and responses GUIAgent exchanges, through the client
 * converter, with every nested value a definition carries.
 */
public class ConfigConverterTest {

	/**
	 * JUnit 4 creates the class afresh for each test, so each test fetches the converter once.
	 */
	private final Converter conv = ProxyConfiger.getClientConverter();

	private static Properties props(String name, String value) {
		Properties p = new Properties();
		p.setProperty(name, value);
		return p;
	}

	/**
	 * Generic so a call keeps its argument's type, which lets named(new X(), n) be assigned to an
	 * X variable or passed where an X is required.
	 */
	private static <T extends ConfigInfo> T named(T info, String name) {
		info.setName(name);
		return info;
	}

	private static SslInfo sslInfo() {
		SslInfo ssl = new SslInfo();
		ssl.setClientAlias("client");
		// The keystore password holds "<" and "&", so every definition that embeds this SSL info
		// also checks escaping inside a nested element.
		ssl.setKeyStorePassword("pa<ss&");
		ssl.setCipherSuites(Arrays.asList("TLS_AES_128_GCM_SHA256"));
		return ssl;
	}

	/**
	 * Builds an LDAP query with a full service-principal bind (host, port, properties, SSL info
	 * and a password with special characters), plus a search filter whose "&", braces and
	 * parentheses must come back as written.
	 */
	private static LdapQueryDef ldapQuery() {
		ServicePrincipalBindInfo bind = new ServicePrincipalBindInfo();
		bind.setPrincipal("cn=svc");
		bind.setPassword("p<w&");
		bind.setHost("dir");
		bind.setPort(Integer.valueOf(636));
		bind.setProperties(props("timeout", "5"));
		bind.setSslInfo(sslInfo());
		LdapQueryDef q = new LdapQueryDef("ldaps://dir:636");
		q.setBindInfo(bind);
		q.setBaseDn("ou=people");
		q.setScope(LdapQueryDef.SUBTREE_SCOPE);
		q.setSearchExpr("(&(uid={0})(mail=*))");
		q.setMatchAttrs(Arrays.asList("uid"));
		q.setReturnAttrs(Arrays.asList("mail", "cn"));
		return q;
	}

	/** The default profile (its extensions' expressions begin with a blank) with every nested value. */
	private static CertValidationDef certValidationDef() {
		// makeDefaultInstance supplies the default profile; the builder then adds an exit, an
		// assertion, an LDAP and an HTTP attribute query, two key-algorithm property sets and two
		// CRL names.
		CertValidationDef cvd = named(CertValidationDef.makeDefaultInstance(), "cv1");
		cvd.setVerStamp(Long.valueOf(3));
		CustomExitInfo exit = new CustomExitInfo();
		exit.setClassName("com.example.Exit");
		exit.setEnabled(Boolean.TRUE);
		exit.setProperties(props("CmdLine", "run <x>"));
		cvd.setCustomExitInfo(exit);
		AssertionDef a = new AssertionDef();
		a.setAssertion("{mail} != ''");
		a.setDescription("has mail");
		cvd.setAssertionDefs(Arrays.asList(a));
		// The "&" in the query string must be escaped when written, and the list that follows
		// mixes two query classes that must both come back.
		HttpQueryDef http = new HttpQueryDef("https://h/q?a=1&b=2");
		http.setTimeLimitInMs(Integer.valueOf(500));
		cvd.setAttributeQueryDefs(Arrays.asList(ldapQuery(), http));
		Properties rsa = props(CertValidationDef.PUBKEYALG_NAME, "RSA");
		rsa.setProperty(CertValidationDef.PUBKEYALG_KEYLENMIN, "2048");
		cvd.setPubKeyAlgProps(Arrays.asList(rsa, props(CertValidationDef.PUBKEYALG_NAME, "EC")));
		cvd.setApplicationOutputs(props("role", "admin"));
		cvd.setGlobalCrlDefNames(Arrays.asList("crl1", "crl2"));
		return cvd;
	}

	private static LdapAuthenDef ldapAuthenDef() {
		LdapAuthenDef def = named(new LdapAuthenDef(), "ldapAuth");
		def.setAuthType(LdapAuthenDef.AUTH_TYPE_LDAP);
		def.setBindType(LdapAuthenDef.BIND_TYPE_SEARCH);
		LdapBindDef bind = new LdapBindDef();
		bind.setBaseDn("ou=people");
		bind.setPrincipal("cn=admin");
		bind.setPassword("s<e&cret");
		bind.setProperties(props("referral", "follow"));
		bind.setSslInfo(sslInfo());
		def.setUserBindDef(bind);
		// Each certValidationDef call builds a new definition, so the exit and assertions here
		// come from a fresh copy.
		def.setCustomExitInfo(certValidationDef().getCustomExitInfo());
		def.setAssertionDefs(certValidationDef().getAssertionDefs());
		def.setAttributeQueryDefs(Arrays.asList(ldapQuery()));
		def.setApplicationOutputs(props("group", "staff"));
		def.setNumberOfDaysBeforeWarning(Integer.valueOf(5));
		return def;
	}

	private static KerberosDef kerberosDef() {
		RealmInfo corp = new RealmInfo();
		corp.setName("CORP.EXAMPLE.COM");
		corp.setDescription("corporate");
		corp.setKdcs(Arrays.asList("kdc1:88", "kdc2:88"));
		RealmInfo lab = new RealmInfo();
		lab.setName("LAB");
		// The newline and tab in the description and the empty KDC list check that whitespace and
		// an empty list come back unchanged.
		lab.setDescription("lab\n\trealm");
		lab.setKdcs(new ArrayList<String>());
		KerberosDef def = named(new KerberosDef(), "kerberosDef");
		def.setDefaultRealm("CORP.EXAMPLE.COM");
		def.setRealms(Arrays.asList(corp, lab));
		return def;
	}

	/**
	 * With no arguments the role gets an empty permission list, as the response test below uses
	 * it.
	 */
	private static HaasRoleDef haasRoleDef(HaasResourcePermission... permissions) {
		HaasRoleDef role = named(new HaasRoleDef(), "auditor");
		role.setPermissions(Arrays.asList(permissions));
		return role;
	}

	private static AccepterDefinition accepter() {
		AccepterDefinition def = named(new AccepterDefinition(), "Secure");
		def.setEnabled(true);
		def.setSslInfo(sslInfo());
		return def;
	}

	/**
	 * Sets the operation and data on r and returns r, so requests can be built inline in an array
	 * initializer.
	 */
	private static AbstractConfigRequest request(AbstractConfigRequest r, String operation, ConfigInfo data) {
		r.setOperation(operation);
		r.setConfigData(data);
		return r;
	}

	/**
	 * Every response carries the message SEAS001I, which the response loop checks by key.
	 */
	private static AbstractResponse response(AbstractResponse r, Object data) {
		r.setMessage(new HadrianMessage("SEAS001I"));
		r.setConfigData(data);
		return r;
	}

	@Test
	public void configRequestsCarryTheirRefOrDefinition() {
		// The ref's name ".*" is the data, and the check below shows it written as an empty crlDef
		// element with the name as an attribute.
		CrlDefRef crls = named(new CrlDefRef(), ".*");
		String xml = conv.marshall(request(new CvConfigRequest(), "list", crls));
		assertTrue(xml, xml.contains("<cvConfigRequest>") && xml.contains("<crlDef name=\".*\"/>"));

		AccepterDefinitionRef deleted = named(new AccepterDefinitionRef(), "Secure");
		deleted.setVerStamp(Long.valueOf(7));
		GisAuthenDef gis = named(new GisAuthenDef(), "gis");
		gis.setReturnPassword("r<e&t");
		gis.setAlternateConnections(Arrays.asList("c2", "c3"));
		// The array mixes list, read, delete, create and update operations, each with the ref or
		// definition it carries, across CV, HAAS, authentication, system and accepter requests.
		AbstractConfigRequest[] requests = {
			request(new CvConfigRequest(), "list", crls),
			request(new CvConfigRequest(), "read", named(new CertValidationDefRef(), "cv1")),
			request(new HaasConfigRequest(), "list", named(new HaasUserDefRef(), ".*")),
			request(new AuthenticationConfigRequest(), "list", named(new AuthenticationDefRef(), ".*")),
			request(new SysConfigRequest(), "list", named(new SysSslInfoDefRef(), "keys")),
			request(new SysConfigRequest(), "read", named(new SysTruststoreDefRef(), "defTrustStore")),
			request(new SysConfigRequest(), "read", named(new SysGlobalsDefRef(), "sysGlobals")),
			request(new SysConfigRequest(), "read", named(new KerberosDefRef(), "kerberosDef")),
			request(new AccepterConfigRequest(), "delete", deleted),
			request(new CvConfigRequest(), "create", certValidationDef()),
			request(new CvConfigRequest(), "update", named(CrlDef.makeDefaultInstance(), "crl1")),
			request(new HaasConfigRequest(), "create", haasRoleDef(HaasResourcePermission.from("CrlDef", "crl1", "read"))),
			request(new AuthenticationConfigRequest(), "create", ldapAuthenDef()),
			request(new AuthenticationConfigRequest(), "update", gis),
			request(new SysConfigRequest(), "update", kerberosDef()),
			request(new AccepterConfigRequest(), "create", accepter()),
		};
		for (int i = 0; i < requests.length; i++) {
			AbstractConfigRequest back = (AbstractConfigRequest) conv.unmarshall(conv.marshall(requests[i]));
			// The data's class name labels each failure, since several entries share one request
			// class.
			String what = requests[i].getConfigData().getClass().getName();
			// The request class and the data class are checked before equals, so a ref that comes
			// back as another type is reported as a class mismatch.
			assertEquals(what, requests[i].getClass(), back.getClass());
			assertEquals(what, requests[i].getConfigData().getClass(), back.getConfigData().getClass());
			assertEquals(what, requests[i], back);
		}
	}

	@Test
	public void configResponsesCarryTheirRefListOrDefinition() {
		CertValidationDefRefs cvds = new CertValidationDefRefs();
		cvds.add(CertValidationDefRef.fromName("cv1"));
		cvds.add(CertValidationDefRef.fromName("cv2"));
		AuthenticationDefRefs auths = new AuthenticationDefRefs();
		auths.add(AuthenticationDefRef.fromName("ldapAuth"));
		List<AccepterDefinitionRef> accepters = new ArrayList<AccepterDefinitionRef>();
		accepters.add(AccepterDefinitionRef.fromName("Secure"));
		accepters.add(AccepterDefinitionRef.fromName("NonSecure"));
		SysGlobalsDef globals = named(new SysGlobalsDef(), "sysGlobals");
		globals.setListenBacklog(Integer.valueOf(50));
		globals.setClientReadTimeout(Integer.valueOf(180000));
		// The data ranges from ref lists (including an empty CrlDefRefs) and a plain ArrayList of
		// accepter refs to full definitions and system globals with two integer settings.
		AbstractResponse[] responses = {
			response(new CvConfigResponse(), cvds),
			response(new CvConfigResponse(), new CrlDefRefs()),
			response(new AuthenticationConfigResponse(), auths),
			response(new AccepterConfigResponse(), accepters),
			response(new CvConfigResponse(), certValidationDef()),
			response(new CvConfigResponse(), named(CrlDef.makeDefaultInstance(), "crl1")),
			response(new AuthenticationConfigResponse(), ldapAuthenDef()),
			response(new HaasConfigResponse(), haasRoleDef()),
			response(new SysConfigResponse(), kerberosDef()),
			response(new SysConfigResponse(), globals),
			response(new AccepterConfigResponse(), accepter()),
		};
		for (int i = 0; i < responses.length; i++) {
			AbstractResponse back = (AbstractResponse) conv.unmarshall(conv.marshall(responses[i]));
			Object data = responses[i].getConfigData();
			String what = data.getClass().getName();
			assertEquals(what, responses[i].getClass(), back.getClass());
			assertEquals(what, "SEAS001I", back.getMessage().getKey());
			assertEquals(what, data.getClass(), back.getConfigData().getClass());
			assertEquals(what, data, back.getConfigData());
			// For a non-empty list the first element's class is also compared, so the refs come
			// back as the same ref class; the empty CrlDefRefs relies on the class check above.
			if (data instanceof List && !((List) data).isEmpty()) {
				assertEquals(what, ((List) data).get(0).getClass(), ((List) back.getConfigData()).get(0).getClass());
			}
		}
	}

	@Test
	public void definitionsReadBackEqualAndHashAsWritten() {
		CeunixSSHConfiguration ssh = new CeunixSSHConfiguration();
		ssh.setPreferredAuth("publickey");
		CeunixAccount bob = new CeunixAccount();
		bob.setAccountName("bob");
		bob.setSshConfiguration(ssh);
		CeunixDataDef ceunix = new CeunixDataDef();
		ceunix.setCeunixAccounts(Arrays.asList(bob));
		CeunixDataDefConverter cc = new CeunixDataDefConverter();
		// CeunixDataDef goes through its own converter; one account with a nested SSH
		// configuration must read back equal.
		assertEquals(ceunix, cc.unmarshall(cc.marshall(ceunix)));

		// without a JRE location and without a module name
		Object[] defs = {named(new GisAuthenDef(), "gis"), named(new JaasAuthenDef(), "jaas")};
		for (Object def : defs) {
			Object back = conv.unmarshall(conv.marshall(def));
			assertEquals(def, back);
			// Equal objects must also hash alike, so a definition read back can be found in a
			// hashed collection.
			assertEquals(def.hashCode(), back.hashCode());
		}
		CertValidationDef cvd = certValidationDef();
		CertValidationDef cvdBack = (CertValidationDef) conv.unmarshall(conv.marshall(cvd));
		// The extension defs are compared as sets, so their order after the round trip does not
		// matter, only their contents.
		assertEquals(new HashSet<Object>(cvd.getCertExtensionDefs()), new HashSet<Object>(cvdBack.getCertExtensionDefs()));
		SeaAuthenDef sea = new SeaAuthenDef();
		sea.setLoginModule("com.example.Login");
		SeaAuthenDef lower = new SeaAuthenDef();
		lower.setLoginModule("com.example.login");
		// SeaAuthenDef treats login module names as equal regardless of case, and its hash code
		// agrees with that equality.
		assertEquals(sea, lower);
		assertEquals(sea.hashCode(), lower.hashCode());
	}
}
