/*
 * Runs the GUI proxy against real installations, each built in a fresh subfolder of one class-wide
 * temporary folder. The shared installation is logged on to once, as admin, before any test runs,
 * and is disconnected and stopped after the last one. Tests that need refusals, a stopped server
 * or a shutdown build their own installation. The proxy's definition lists are read only after
 * refreshLists. The profile test logs the proxy back on to the shared installation, so the class
 * teardown finds an agent connected to it.
 */
package com.obbenor.hadrian.client.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obbenor.component.common.gui.data.GUIException;
import com.obbenor.component.common.gui.util.ResourcesFactory;
import com.obbenor.hadrian.Installation;
import com.obbenor.hadrian.Programs;
import com.obbenor.hadrian.api.CertValidationDef;
import com.obbenor.hadrian.api.CrlDef;
import com.obbenor.hadrian.api.HaasRoleDef;
import com.obbenor.hadrian.api.HaasUserDef;
import com.obbenor.hadrian.api.LdapAuthenDef;
import com.obbenor.hadrian.api.LdapConnectionDef;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.hadrian.client.gui.data.GUIHaasUserDefObject;
import com.obbenor.hadrian.client.gui.proxy.GUIAgent;
import com.obbenor.hadrian.client.gui.proxy.GUIProxy;
import com.obbenor.hadrian.client.gui.proxy.IGUIAgent;
import com.obbenor.hadrian.client.gui.util.HttpsConfig;
import com.obbenor.hadrian.client.gui.util.worker.WorkerMessage;
import com.obbenor.hadrian.common.net.ClientConnectionException;
import com.obbenor.hadrian.common.net.ConnectParams;
import com.obbenor.hadrian.common.net.ConnectionException;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.SSLHandshakeException;
import javax.swing.event.ChangeListener;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import examples.AdminExample;

public class GuiProxyTest {

	/**
	 * A class rule gives one folder for the whole class, deleted after the last test; each
	 * Installation takes its own subfolder through newFolder.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Set once in logon and used by every test that needs the shared server, including the
	 * teardown.
	 */
	private static Installation inst;
	private static final GUIProxy proxy = GUIProxy.getInstance();
	private static final ResourcesFactory rf = ResourcesFactory.getInstance();

	/**
	 * Every test that uses the shared proxy relies on this admin logon having succeeded.
	 */
	@BeforeClass
	public static void logon() throws Exception {
		inst = new Installation(tmp.newFolder());
		proxy.logon(params(inst, "admin"));
	}

	/**
	 * The agent disconnects before the server stops, so the server is not closed under an open
	 * session.
	 */
	@AfterClass
	public static void stop() throws Exception {
		proxy.getAgent().disconnect();
		inst.server.stop();
	}

	/**
	 * Builds the logon map the proxy and the agent read: the plain port as a string, the user id
	 * always admin, and the password as a char array.
	 */
	private static Map params(Installation i, String password) {
		Map m = new HashMap();
		m.put("host", "127.0.0.1");
		m.put("port", "" + i.server.getPlainPort());
		m.put("userId", "admin");
		m.put("password", password.toCharArray());
		return m;
	}

	@Test
	public void logonReportsProgressAndRefusals() throws Exception {
		// A private installation, because this test stops its server partway through.
		Installation own = new Installation(tmp.newFolder());
		GUIProxy p = GUIProxy.getInstance();
		final List<String> progress = new ArrayList<String>();
		// Records the worker message at every change, so the assertion below sees the whole
		// progress sequence of both failed attempts.
		ChangeListener l = e -> progress.add(WorkerMessage.getInstance().getMessage());
		WorkerMessage.getInstance().addListener(l);
		try {
			try {
				p.logon(params(own, "wrong"));
				fail("wrong password");
			} catch (GUIException e) {
				// A wrong password surfaces as a GUIException that carries the server's refusal
				// text unchanged.
				assertEquals("SEAS004E The user id or password is not correct.", e.getMessage());
			}
			own.server.stop();
			Map closed = params(own, "admin");
			// Binding to port 0 picks a free loopback port, and the try block closes the socket
			// again, so the logon below finds nothing listening there.
			try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				closed.put("port", "" + free.getLocalPort());
			}
			try {
				p.getAgent().logon(closed);
				fail("nothing listens");
			} catch (GUIException e) {
				// A connection that fails is reported with the localized invalid host/port
				// message, not with the socket error.
				assertEquals(rf.getMessageString("msg.invalidhostport"), e.getMessage());
			}
		} finally {
			WorkerMessage.getInstance().removeListener(l);
		}
		// Across both refusals the listener sees only the connect message followed by an empty
		// message.
		assertEquals(Arrays.asList(rf.getMessageString("logon.msg.connect"), ""), progress);

		// over TLS, with the client certificate of the key store
		Map tls = params(inst, "admin");
		// The TLS port replaces the plain port that params filled in.
		tls.put("port", "" + inst.server.getTlsPort());
		// HttpsConfig takes the key store path and its password, then the trust store path and its
		// password, all from the installation's system configuration.
		tls.put("ssl_tls", new HttpsConfig(new File(inst.conf, "system/keystore").getPath(), "password",
				new File(inst.conf, "system/truststore").getPath(), "changeit"));
		p.logon(tls);
		assertEquals(GUIAgent.HTTPS, p.getAgent().getMode());
		// The key store and the trust store each list the single alias "security".
		assertEquals(Arrays.asList("security"), proxy.getKeyCertsList());
		assertEquals(Arrays.asList("security"), proxy.getTrustCertsList());
	}

	@Test
	public void tlsFallbackEndsAtTlsV12WithItsFailure() throws Exception {
		// a JDK without the generic TLS context: the agent goes on to TLSv1.2, where the logon is
		// refused or the handshake fails
		final List<String> tried = new ArrayList<String>();
		// A one-element array, so the anonymous stub can read the failure that each loop round
		// sets.
		final ClientConnectionException[] failure = new ClientConnectionException[1];
		GUIAgent agent = new GUIAgent();
		// The agent's private server field is replaced by reflection, so the stub sees every
		// protocol the agent tries and no network is used.
		Field server = GUIAgent.class.getDeclaredField("server");
		server.setAccessible(true);
		server.set(agent, new HadrianServer() {
			public void connect(ConnectParams cp) throws ConnectionException, ClientConnectionException {
				tried.add(cp.getSslInfo().getProtocol());
				// Protocol names starting with SSL_TLS fail as if the algorithm were missing; any
				// other protocol throws the failure chosen for the current round.
				if (cp.getSslInfo().getProtocol().startsWith("SSL_TLS")) {
					throw new ConnectionException(new NoSuchAlgorithmException());
				}
				throw failure[0];
			}
		});
		Map tls = params(inst, "admin");
		tls.put("ssl_tls", new HttpsConfig(new File(inst.conf, "system/keystore").getPath(), "password",
				new File(inst.conf, "system/truststore").getPath(), "changeit"));
		// Two rounds, a plain refusal and a handshake failure, and in both the GUIException must
		// carry the failure's own message.
		for (ClientConnectionException f : new ClientConnectionException[] {new ClientConnectionException("refused"),
				new ClientConnectionException(new SSLHandshakeException("no common protocol"))}) {
			failure[0] = f;
			tried.clear();
			try {
				agent.logon(tls);
				fail("logon succeeded");
			} catch (GUIException e) {
				assertEquals(f.getMessage(), e.getMessage());
			}
			// Both protocol names are tried first and in this order, and the fallback stops at
			// TLSv1.2 even when that attempt fails.
			assertEquals(Arrays.asList("SSL_TLSv2", "SSL_TLS", "TLSv1.2"), tried);
		}
	}

	/**
	 * Creates one definition of each of six kinds through the proxy, checks that they appear in
	 * the refreshed lists, updates the user, then deletes all six. A second create of the same
	 * user must fail with SEAS011E, and a second delete with SEAS012E.
	 */
	@Test
	public void definitionsAreCreatedUpdatedAndDeleted() throws Exception {
		HaasUserDef user = new HaasUserDef();
		user.setName("operator");
		user.setPassword("op");
		HaasRoleDef role = new HaasRoleDef();
		role.setName("auditors");
		role.setPermissions(new ArrayList());
		CertValidationDef cvd = CertValidationDef.makeDefaultInstance();
		cvd.setName("cv1");
		CrlDef crl = CrlDef.makeDefaultInstance();
		crl.setName("crl1");
		LdapAuthenDef auth = new LdapAuthenDef();
		auth.setName("ldap1");
		LdapConnectionDef con = new LdapConnectionDef("ldap://dir.example.com:389");
		con.setName("dir");
		for (Object bean : new Object[] {user, role, cvd, crl, auth, con}) {
			proxy.createBean(bean);
		}
		try {
			proxy.createBean(user);
			fail("duplicate");
		} catch (GUIException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("SEAS011E"));
		}
		// The lists are read only after this refresh, so the lookups see what the server now
		// holds.
		proxy.refreshLists();
		assertNotNull(proxy.getHaasUserList().get("operator"));
		assertNotNull(proxy.getHaasRoleList().get("auditors"));
		assertNotNull(proxy.getcvdList().get("cv1"));
		assertNotNull(proxy.getcrldefList().get("crl1"));
		assertNotNull(proxy.getauthdefList().get("ldap1"));
		assertNotNull(proxy.getconnectiondefList().get("dir"));
		assertEquals(1, proxy.getdupHaasUserList().getChildren().size());

		user.setPassword("changed");
		proxy.updateBean(user);
		// getBean reads the user back by type name and user name, here as a GUIHaasUserDefObject
		// that wraps the updated definition.
		assertEquals("changed", ((GUIHaasUserDefObject) proxy.getBean("haasUserDef", "operator")).getHaasUserDef().getPassword());

		for (Object bean : new Object[] {user, role, cvd, crl, auth, con}) {
			proxy.deleteBean(bean);
		}
		proxy.refreshLists();
		assertNull(proxy.getHaasUserList().get("operator"));
		assertNull(proxy.getHaasRoleList().get("auditors"));
		assertNull(proxy.getcvdList().get("cv1"));
		assertNull(proxy.getcrldefList().get("crl1"));
		assertNull(proxy.getauthdefList().get("ldap1"));
		assertNull(proxy.getconnectiondefList().get("dir"));
		// Once the user is deleted, getBean returns an empty string rather than null.
		assertEquals("", proxy.getBean("haasUserDef", "operator"));
		try {
			proxy.deleteBean(user);
			fail("already deleted");
		} catch (GUIException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("SEAS012E"));
		}
	}

	@Test
	public void systemDefinitionsAndAccepters() throws Exception {
		IGUIAgent agent = proxy.getAgent();
		assertEquals("TLSv1.2", agent.getSslInfoDef().getProtocol());
		// The trust store path is relative, with ../conf as its first part.
		assertEquals("../conf/system/truststore", agent.getTruststoreDef().getTrustStoreFile());
		assertNotNull(agent.getSsoInfoDef());
		assertNotNull(agent.getKerberosDef());
		SysGlobalsDef globals = agent.getGlobalsDef();
		globals.setListenBacklog(Integer.valueOf(7));
		proxy.updateBean(globals);
		assertEquals(Integer.valueOf(7), agent.getGlobalsDef().getListenBacklog());

		assertEquals("Secure", agent.getAccepterBySecurityType(true).getName());
		assertFalse(agent.getAccepterBySecurityType(false).isSecureConnection());
		assertEquals(2, agent.getAccepterList().size());
	}

	@Test
	public void exampleProgramDoesTheCallersPart() throws Exception {
		Programs p = Programs.run(inst.bin, "", AdminExample.class, "127.0.0.1", "" + inst.server.getPlainPort());
		assertEquals(p.out, 0, p.exit);
		assertTrue(p.out, p.out.contains("created haasRoleDef example-role: true"));
		assertTrue(p.out, p.out.contains("authenticated: true (SEAS001I"));
		// The server's audit log records the example's admin logon with the password masked as
		// eight asterisks.
		String audit = Files.readString(new File(inst.root, "logs/audit.inc").toPath());
		assertTrue(audit, audit.contains("<userid>admin</userid>") && audit.contains("<password>********</password>"));
	}

	@Test
	public void profileIsStoredAndTheServerShutDown() throws Exception {
		String user = System.getProperty("user.name");
		// The profile file name is built from user.name, so a unique value keeps the test from
		// touching a real profile; the finally block deletes the file and restores the name.
		System.setProperty("user.name", "guitest" + System.nanoTime());
		File profile = new File("EA_" + System.getProperty("user.name") + ".profile");
		try {
			Properties props = new Properties();
			props.setProperty("lastHost", "127.0.0.1");
			proxy.getAgent().storeUserProfile(props);
			Properties back = new Properties();
			try (FileInputStream in = new FileInputStream(profile)) {
				back.load(in);
			}
			// Properties.equals compares the entries, so the stored profile must read back with
			// exactly the one lastHost entry.
			assertEquals(props, back);
		} finally {
			profile.delete();
			System.setProperty("user.name", user);
		}

		// A separate installation, because the shutdown below stops its server.
		Installation own = new Installation(tmp.newFolder());
		GUIProxy p = GUIProxy.getInstance();
		p.getAgent().logon(params(own, "admin"));
		// A system shutdown request whose passphrase is inserted into a CDATA section by
		// String.format.
		String shutdown = "<idmbDoc version=\"1.1\"><systemRequest><operation>shutdown</operation>"
				+ "<passphrase><![CDATA[%s]]></passphrase></systemRequest></idmbDoc>";
		try {
			p.getAgent().shutdownServer(String.format(shutdown, "wrong"));
			fail("wrong passphrase");
		} catch (GUIException e) {
			// A wrong passphrase is reported with the localized shutdown-failed message, and the
			// server keeps running.
			assertEquals(rf.getMessageString("msg.shutdown.server.failed"), e.getMessage());
		}
		p.getAgent().shutdownServer(String.format(shutdown, "changeit"));
		// The server must stop within 5000 ms of the accepted shutdown.
		assertTrue(own.server.awaitStop(5000));
		p.getAgent().disconnect();
		// Logs back on to the shared installation, so the tests and the teardown that follow find
		// it connected.
		p.logon(params(inst, "admin"));
	}
}
