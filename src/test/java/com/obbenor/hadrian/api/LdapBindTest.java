/*
 * Checks how LDAP bind settings are read from URLs, how a server access definition fills unset
 * bind values from its default bind info, which connection definition class each URL scheme gives,
 * and which fields decide equality and equivalence. Each test builds its objects directly and
 * asserts on getters, hash keys, equals and equivalent, with no server or network involved.
 */
package com.obbenor.hadrian.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obbenor.hadrian.common.net.SslInfo;

import org.junit.Test;

public class LdapBindTest {

	@Test
	public void bindInfoFromLdapUrls() {
		ServicePrincipalBindInfo plain = ServicePrincipalBindInfo.makeInstanceFromUrl("ldap://dir.example.com:389/dc=example,dc=com");
		assertEquals("ldap", plain.getProtocol());
		assertEquals("dir.example.com", plain.getHost());
		assertEquals(Integer.valueOf(389), plain.getPort());
		assertEquals("dc=example,dc=com", plain.getBaseDn());
		assertFalse(plain.appIsLdaps());
		assertEquals("ldap://dir.example.com:389", plain.appGetProtoHostPortAsUrl());

		// With no path there is no base DN, and the ldaps scheme alone is what makes appIsLdaps
		// true.
		ServicePrincipalBindInfo secure = ServicePrincipalBindInfo.makeInstanceFromUrl("ldaps://dir.example.com:636");
		assertTrue(secure.appIsLdaps());
		assertNull(secure.getBaseDn());
		// the SSL settings join the key of an ldaps bind only
		SslInfo ssl = new SslInfo();
		ssl.setName("ssl1");
		secure.setSslInfo(ssl);
		// The same SslInfo object is set on both binds, so the scheme is the only difference
		// between the two hash key checks below.
		plain.setSslInfo(ssl);
		assertTrue(secure.hashKey().endsWith(ssl.toString()));
		assertFalse(plain.hashKey().endsWith(ssl.toString()));
	}

	@Test
	public void serverAccessBindInfosFallBackToTheDefaults() {
		LdapServerAccessDefinition def = new LdapServerAccessDefinition();
		def.setName("dir");
		LdapBindInfo defaults = new LdapBindInfo();
		defaults.setUrl("ldap://dir.example.com:389/dc=example,dc=com");
		defaults.parseUrl();
		defaults.setAuthMethod("simple");
		def.setDefaultBindInfo(defaults);

		// Neither a service principal nor a user bind info has been set yet, so both accessors
		// answer with the default bind info's auth method, URL and base DN.
		ServicePrincipalBindInfo sp = def.servicePrincipalBindInfoOrDefaults();
		assertEquals("simple", sp.getAuthMethod());
		assertEquals("ldap://dir.example.com:389", sp.appGetProtoHostPortAsUrl());
		assertEquals("dc=example,dc=com", def.userBindInfoOrDefaults().getBaseDn());

		LdapBindInfo user = new LdapBindInfo();
		user.setAuthMethod("sasl");
		// The user bind info sets only its auth method; the host asserted next still comes through
		// the defaults.
		def.setUserBindInfo(user);
		assertEquals("sasl", def.userBindInfoOrDefaults().getAuthMethod());
		assertEquals("dir.example.com", def.userBindInfoOrDefaults().getHost());

		// equivalent compares the values in effect, equals the stored ones
		LdapBindInfo sameHost = new LdapBindInfo();
		sameHost.setHost("dir.example.com");
		// sameHost stores the host that the defaults would also give and bare stores none, so
		// their effective values match while their stored fields differ.
		sameHost.setDefaults(defaults);
		LdapBindInfo bare = new LdapBindInfo();
		bare.setDefaults(defaults);
		assertTrue(sameHost.equivalent(bare));
		assertFalse(sameHost.equals(bare));
	}

	@Test
	public void connectionDefsByUrlScheme() {
		// The scheme alone picks the class, and the port in the URL is parsed into an Integer,
		// e.g. 21 for the ftp URL.
		assertEquals(LdapConnectionDef.class, ConnectionDef.makeInstanceFromUrl("ldaps://h:636").getClass());
		assertEquals(HttpConnectionDef.class, ConnectionDef.makeInstanceFromUrl("https://h:443/x").getClass());
		ConnectionDef ftp = ConnectionDef.makeInstanceFromUrl("ftp://h:21");
		assertEquals(FtpConnectionDef.class, ftp.getClass());
		assertEquals(Integer.valueOf(21), ftp.getPort());

		LdapConnectionDef conn = new LdapConnectionDef("ldap://h:389");
		conn.setPrincipal("cn=admin");
		conn.setPassword("pw");
		// Built from a connection definition, the bind takes its principal and its protocol, host
		// and port from that definition.
		ServicePrincipalBindInfo bind = new ServicePrincipalBindInfo(conn);
		assertEquals("cn=admin", bind.getPrincipal());
		assertEquals("ldap://h:389", bind.appGetProtoHostPortAsUrl());

		// definitions of one kind differ by name and by where they connect
		FtpConnectionDef renamed = new FtpConnectionDef("ftp://h:21");
		renamed.setName("other");
		// Two unnamed definitions from one URL compare equal; a different name or a different host
		// is enough to make them unequal.
		assertEquals(new FtpConnectionDef("ftp://h:21"), new FtpConnectionDef("ftp://h:21"));
		assertNotEquals(new FtpConnectionDef("ftp://h:21"), renamed);
		assertNotEquals(new FtpConnectionDef("ftp://h:21"), new FtpConnectionDef("ftp://g:21"));
		assertNotEquals(new HttpConnectionDef("https://h:443/x"), new HttpConnectionDef("https://g:443/x"));
	}

	@Test
	public void serverAccessDefsAndGroupsCompareWhatTheyReach() {
		LdapServerAccessDefinition people = new LdapServerAccessDefinition();
		people.setName("dir");
		people.setBaseDn("ou=people,dc=example,dc=com");
		LdapServerAccessDefinition admins = new LdapServerAccessDefinition();
		admins.setName("dir");
		admins.setBaseDn("ou=admins,dc=example,dc=com");
		// Same name but different base DN, so the two definitions differ both as stored and as
		// effective values.
		assertFalse(people.equals(admins));
		assertFalse(people.equivalent(admins));

		ServerAccessDefGroup a = new ServerAccessDefGroup();
		a.setName("g");
		a.addLdapAccessDefName("dir1");
		ServerAccessDefGroup b = new ServerAccessDefGroup();
		b.setName("g");
		b.addLdapAccessDefName("dir2");
		// Groups with the same name still differ when they list different LDAP access definition
		// names.
		assertFalse(a.equals(b));
	}
}
