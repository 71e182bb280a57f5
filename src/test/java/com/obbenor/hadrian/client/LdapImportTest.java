/*
 * Runs the four LDAP import plug-ins through LdapImportHost on sample property files under
 * stubs/ldaphost, then reads the resulting entries back from the host by DN. The external-data
 * tests also write their own CSV through a helper that overrides INPUT_LOCATION and OVERWRITE, so
 * one sample serves many inputs. Assertions cover created entries, their attribute values, deleted
 * entries and an import stopped by a bad password.
 */
package com.obbenor.hadrian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.ldaphost.LdapImportHost;

/** The four import plug-ins run on the samples under stubs/ldaphost through the host stand-in. */
public class LdapImportTest {

	/**
	 * Suffix appended to every user name to form its DN.
	 */
	private static final String PEOPLE = ",ou=people,dc=example,dc=com";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Loads stubs/ldaphost/<name>.properties relative to the working directory; the stream is
	 * closed by try-with-resources.
	 */
	private static Properties sample(String name) throws Exception {
		Properties props = new Properties();
		try (InputStream in = new FileInputStream("stubs/ldaphost/" + name + ".properties")) {
			props.load(in);
		}
		return props;
	}

	/**
	 * Gives null when no entry exists for dn, otherwise whatever the entry holds under name.
	 */
	private static List<String> values(LdapImportHost dir, String dn, String name) {
		return dir.entry(dn) == null ? null : dir.entry(dn).get(name);
	}

	@Test
	public void externalDataImportAddsAttributesAndLoginCredentialsEntries() throws Exception {
		// Here the host gets empty properties and only run gets the sample.
		LdapImportHost dir = new LdapImportHost(new Properties());
		assertTrue(LdapImportHost.run(sample("external"), dir));
		assertEquals(Arrays.asList("512"), values(dir, "cn=ext_bob" + PEOPLE, "userAccountControl"));
		// The same entry is read with "cn=" and "CN=", so these lookups do not depend on the case
		// of the attribute type.
		assertEquals(Arrays.asList("555-0101"), values(dir, "CN=ext_bob" + PEOPLE, "telephoneNumber"));
		// This user's attributes land in a loginCredentials child entry, and no entry is made for
		// the user itself.
		String creds = "cn=loginCredentials,CN=ext_amy" + PEOPLE;
		assertEquals(Arrays.asList("top", "loginCredentials"), values(dir, creds, "objectClass"));
		assertEquals(Arrays.asList("node1"), values(dir, creds, "routingNodeName"));
		assertNull(dir.entry("CN=ext_amy" + PEOPLE));
	}

	@Test
	public void lineFormatDataImportDeletesTheListedUsersWithTheirChildren() throws Exception {
		LdapImportHost dir = new LdapImportHost(new Properties());
		// Pre-creates two users and a child; the child is written with a differently cased name so
		// the deletion must match it regardless of case, while the unlisted user survives.
		for (String dn : new String[] { "CN=ext_bob" + PEOPLE, "cn=loginCredentials,cn=EXT_BOB" + PEOPLE, "CN=carl" + PEOPLE })
			dir.createLdapEntry(new HashMap(), dn, false);
		LdapImportHost.run(sample("lineformat"), dir);
		assertNull(dir.entry("CN=ext_bob" + PEOPLE));
		assertNull(dir.entry("cn=loginCredentials,CN=ext_bob" + PEOPLE));
		assertEquals(Arrays.asList("carl"), values(dir, "CN=carl" + PEOPLE, "cn"));
	}

	@Test
	public void freeFormatDataImportCreatesPrefixedUsersAndAddsThemToTheGroup() throws Exception {
		Properties props = sample("freeformat");
		// Unlike the external test, the host also receives the sample properties.
		LdapImportHost dir = new LdapImportHost(props);
		LdapImportHost.run(props, dir);
		String amy = "CN=ext_amy" + PEOPLE;
		assertEquals(Arrays.asList("Jones"), values(dir, amy, "sn"));
		assertEquals(Arrays.asList("pw4amy"), values(dir, amy, "userPassword"));
		assertEquals(Arrays.asList("bob@example.com"), values(dir, "CN=ext_bob" + PEOPLE, "mail"));
		// The group's member values keep the order in which the users were added.
		assertEquals(Arrays.asList("CN=ext_bob" + PEOPLE, amy), values(dir, "cn=staff,ou=groups,dc=example,dc=com", "member"));
	}

	@Test
	public void ceunixDataImportDecryptsPasswordsAndAddsKeysPolicyAndLoginCredentials() throws Exception {
		Properties props = sample("ceunix");
		LdapImportHost dir = new LdapImportHost(props);
		assertTrue(LdapImportHost.run(props, dir));
		String bob = "uid=cx_bob" + PEOPLE;
		// The passwords in the sample are stored decrypted, and the user gets two sshPublicKey
		// values and a policy subentry.
		assertEquals(Arrays.asList("hello"), values(dir, bob, "userPassword"));
		assertEquals(Arrays.asList("cx_bob"), values(dir, bob, "uid"));
		assertEquals(2, values(dir, bob, "sshPublicKey").size());
		assertEquals(Arrays.asList("cn=default,ou=pwpolicies,dc=example,dc=com"), values(dir, bob, "pwdPolicySubentry"));
		assertEquals(Arrays.asList("siNode01"), values(dir, "cn=loginCredentials," + bob, "routingNodeName"));
		assertEquals(Arrays.asList("s3cret"), values(dir, "uid=cx_amy" + PEOPLE, "userPassword"));
	}

	@Test
	public void ceunixPasswordThatCannotBeDecryptedStopsTheImport() throws Exception {
		File xml = tmp.newFile();
		// The password is not in the encrypted form the sample expects, so its parsing throws
		// NumberFormatException out of run and no entry is written.
		Files.writeString(xml.toPath(), "<ceunixDataDef><ceunixAccounts><ceunixAccount><accountName>bob</accountName>"
				+ "<password>s3cret</password></ceunixAccount></ceunixAccounts></ceunixDataDef>");
		Properties props = sample("ceunix");
		props.setProperty("INPUT_LOCATION", xml.getPath());
		LdapImportHost dir = new LdapImportHost(props);
		assertThrows(NumberFormatException.class, () -> LdapImportHost.run(props, dir));
		assertNull(dir.entry("uid=cx_bob" + PEOPLE));
	}

	/**
	 * Writes lines as the CSV input and points the external sample's INPUT_LOCATION and OVERWRITE
	 * at it before running the import.
	 */
	private LdapImportHost external(String overwrite, String... lines) throws Exception {
		File csv = tmp.newFile();
		Files.write(csv.toPath(), Arrays.asList(lines));
		Properties props = sample("external");
		props.setProperty("INPUT_LOCATION", csv.getPath());
		props.setProperty("OVERWRITE", overwrite);
		LdapImportHost dir = new LdapImportHost(props);
		LdapImportHost.run(props, dir);
		return dir;
	}

	@Test
	public void rowsWithoutCnAreSkippedAndOnlyYesOrYTurnFlagsOn() throws Exception {
		// Row traces: a with YES sets userAccountControl to 512 and keeps description on the user;
		// the row with empty CN makes no entry; b with y also gives 512; c with true sets nothing,
		// and its Y sends description to the loginCredentials child with no user entry.
		LdapImportHost dir = external("true", "CN,userAccountControl,loginCredentials,description",
				"a,YES,N,x", ",yes,no,orphan", "b,y,no,", "c,true,Y,z");
		assertEquals(Arrays.asList("512"), values(dir, "CN=a" + PEOPLE, "userAccountControl"));
		assertEquals(Arrays.asList("x"), values(dir, "CN=a" + PEOPLE, "description"));
		assertEquals(Arrays.asList("512"), values(dir, "CN=b" + PEOPLE, "userAccountControl"));
		assertEquals(Arrays.asList("z"), values(dir, "cn=loginCredentials,CN=c" + PEOPLE, "description"));
		assertNull(values(dir, "cn=loginCredentials,CN=c" + PEOPLE, "userAccountControl"));
		assertNull(dir.entry("CN=c" + PEOPLE));
		assertNull(dir.entry("CN=" + PEOPLE));
		assertNull(dir.entry("CN=null" + PEOPLE));
	}

	@Test
	public void dnSpecialCharactersInANameAreEscaped() throws Exception {
		// The plus sign is escaped with a backslash in the DN while the cn value keeps it
		// unescaped.
		LdapImportHost dir = external("true", "CN,description", "bob+work,x");
		assertEquals(Arrays.asList("bob+work"), values(dir, "CN=bob\\+work" + PEOPLE, "cn"));
	}

	@Test
	public void overwriteReplacesValuesOtherwiseTheyAreAdded() throws Exception {
		// Two rows for one user: OVERWRITE "TRUE" keeps only the second value, while "yes" is not
		// read as true here, so both values are kept in order.
		String[] csv = { "CN,description", "bob,one", "bob,two" };
		assertEquals(Arrays.asList("two"), values(external("TRUE", csv), "CN=bob" + PEOPLE, "description"));
		assertEquals(Arrays.asList("one", "two"), values(external("yes", csv), "CN=bob" + PEOPLE, "description"));
	}
}
