/*
 * Runs the client programs Cli and Main as separate processes against the server of an
 * Installation built in a temporary folder, and calls the client API through HadrianServer. One
 * shared installation is created before all tests and its server stopped after them. Tests that
 * shut a server down build their own Installation so the shared one stays up. The tests assert on
 * the exit codes and output that Programs.run returns, and some edit configuration files under the
 * installation's conf folder and restore them before returning.
 */
package com.obbenor.hadrian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbenor.component.common.security.Cryptor;
import com.obbenor.hadrian.Installation;
import com.obbenor.hadrian.Programs;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.api.CertValidationRequest;
import com.obbenor.hadrian.api.CertValidationResponse;
import com.obbenor.hadrian.api.SsoAuthenticationRequest;
import com.obbenor.hadrian.api.SsoAuthenticationResponse;
import com.obbenor.hadrian.api.SsoInvalidateTokenRequest;
import com.obbenor.hadrian.api.SsoInvalidateTokenResponse;
import com.obbenor.hadrian.api.SsoValidateTokenRequest;
import com.obbenor.hadrian.api.SsoValidateTokenResponse;
import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.hadrian.common.net.ConnectParams;
import com.obbenor.hadrian.security.KeyMaster;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.server.StandInServer;

public class ClientProgramsTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Shared by every test that does not stop its server; tests that change its files put them
	 * back.
	 */
	private static Installation inst;
	private static File requests;

	@BeforeClass
	public static void install() throws Exception {
		inst = new Installation(tmp.newFolder("inst"));
		// Absolute path of the request files, handed to Cli with -d.
		requests = new File("src/test/resources/requests").getAbsoluteFile();
	}

	@AfterClass
	public static void stop() {
		inst.server.stop();
	}

	/**
	 * Puts the host, plain port and bootstrap port options of the given installation before args;
	 * e.g. args {"-q"} gives a 7-element array with "-q" at index 6. Arrays.copyOf pads with
	 * nulls, which arraycopy then overwrites.
	 */
	private static String[] cli(Installation i, String... args) {
		String[] all = Arrays.copyOf(new String[] {"-h", "127.0.0.1", "-p", "" + i.server.getPlainPort(),
				"-b", "" + i.server.getBootstrapPort()}, 6 + args.length);
		System.arraycopy(args, 0, all, 6, args.length);
		return all;
	}

	@Test
	public void cliUsageAndBootstrap() throws Exception {
		// Arguments are the bin folder, the text fed to standard input, the main class and the
		// program arguments.
		Programs usage = Programs.run(inst.bin, "", Cli.class, "-?");
		assertEquals(0, usage.exit);
		assertTrue(usage.out, usage.out.contains("usage: Cli"));
		// With -o the passphrase given by -k decides the exit code: 0 when it matches, 1 with "Bad
		// passphrase" when it does not.
		assertEquals(0, Programs.run(inst.bin, "", Cli.class, cli(inst, "-o", "-k", "changeit")).exit);
		Programs bad = Programs.run(inst.bin, "", Cli.class, cli(inst, "-o", "-k", "wrong"));
		assertEquals(1, bad.exit);
		assertTrue(bad.out, bad.out.contains("Bad passphrase"));
	}

	@Test
	public void cliSessionSendsRequestFilesAsTextAndAsApiObjects() throws Exception {
		File out = tmp.newFile("session.out");
		// a count that is not a number is refused and the prompt goes on
		Programs p = Programs.run(inst.bin, "auth -i two -n 1\nauth\nquit\n", Cli.class,
				cli(inst, "-u", "admin", "-c", "admin", "-d", requests.getPath(), "-f", out.getPath(), "-q"));
		assertTrue(p.out, p.out.contains("Login Response from Server:") && p.out.contains("<msgId>SEAS001I</msgId>"));
		assertTrue(p.out, p.out.contains("Cli cmd: "));
		// This session writes to the same output file, and the count of two successful
		// authentications is checked only after both sessions have run.
		Programs api = Programs.run(inst.bin, "auth\nquit\n", Cli.class,
				cli(inst, "-a", "-d", requests.getPath(), "-f", out.getPath()));
		// the default user anon is refused, the request file still answers
		assertTrue(api.out, api.out.contains("<msgId>SEAS004E</msgId>"));
		String responses = Files.readString(out.toPath());
		// With limit -1 trailing empty pieces are kept, so pieces minus one is the number of
		// matches, e.g. a text ending in its second match splits into 3 pieces.
		assertEquals(2, responses.split("<authenticated>true</authenticated>", -1).length - 1);
	}

	@Test
	public void cliWorkersRunACommandFileList() throws Exception {
		// The first pass hands an empty string as the last argument, the second hands -r, and only
		// the -r log may mention a persistent connection.
		for (String persistent : new String[] {"", "-r"}) {
			File out = tmp.newFile("workers" + persistent + ".out");
			// The command line is run with -i 2 -n 1, and the log must then hold two successful
			// authentications and Worker1's end time.
			Programs.run(inst.bin, "list -i 2 -n 1\nquit\n", Cli.class,
					cli(inst, "-u", "admin", "-c", "admin", "-d", requests.getPath(), "-f", out.getPath(), "-q", persistent));
			String log = Files.readString(out.toPath());
			assertEquals(log, 2, log.split("<authenticated>true</authenticated>", -1).length - 1);
			assertTrue(log, log.contains("Worker1 end time"));
			assertEquals(log, !persistent.isEmpty(), log.contains("is using persistent connection"));
		}
	}

	@Test
	public void cliOverTlsRefusesRenegotiation() throws Exception {
		// a stand-in of its own, started as the README does, so that it sets up TLS in its own JVM
		Process standIn = Programs.start(null, inst.bin, StandInServer.class, "plain=0", "bootstrap=0", "tls=0");
		try {
			// The process prints its ports on its first line; ports of 0 in its arguments mean the
			// numbers are only known from this line, group 1 being bootstrap and group 2 TLS.
			String ready = new BufferedReader(new InputStreamReader(standIn.getInputStream())).readLine();
			Matcher ports = Pattern.compile("bootstrap (\\d+), tls (\\d+)").matcher(ready);
			assertTrue(ready, ports.find());
			// The JVM option limits the client to TLSv1.2; -s with -p points the client at the TLS
			// port read above.
			Programs p = Programs.run("-Djdk.tls.client.protocols=TLSv1.2", inst.bin, "test_tls_reneg\nquit\n", Cli.class,
					"-h", "127.0.0.1", "-b", ports.group(1), "-s", "-p", ports.group(2),
					"-u", "admin", "-c", "admin", "-y", "password", "-z", "changeit");
			assertTrue(p.out, p.out.contains("<msgId>SEAS001I</msgId>"));
			assertTrue(p.out, p.out.contains("TLS re-negotiation fix test passed"));
		} finally {
			// Destroyed in finally so the extra process does not outlive a failed assertion.
			standIn.destroy();
		}
	}

	@Test
	public void cliShutsTheServerDown() throws Exception {
		// A separate installation, because -t stops the server that answers.
		Installation own = new Installation(tmp.newFolder());
		Programs p = Programs.run(own.bin, "", Cli.class, cli(own, "-u", "admin", "-c", "admin", "-t"));
		assertTrue(p.out, p.out.contains("Shutdown Response from Server:") && p.out.contains("SEAS002I"));
		// The server must report that it stopped within the wait given.
		assertTrue(own.server.awaitStop(5000));
	}

	@Test
	public void mainPingsOverPlainTlsAndEncryptedFiles() throws Exception {
		// Sets up both accepter files for the plain and TLS ports; Secure.xml is switched to true
		// only around the TLS ping below and back to false at the end.
		inst.accepter("NonSecure.xml", true, inst.server.getPlainPort());
		inst.accepter("Secure.xml", false, inst.server.getTlsPort());
		// Standard input supplies the passphrase, then the user id and password, one per line.
		Programs plain = Programs.run(inst.bin, "changeit\nadmin\nadmin\n", Main.class, "cmd=ping");
		assertEquals(plain.out, 0, plain.exit);

		Programs wrong = Programs.run(inst.bin, "nope\nadmin\nadmin\n", Main.class, "cmd=ping");
		assertEquals(1, wrong.exit);
		assertTrue(wrong.out, wrong.out.contains("***Incorrect passphrase."));

		// the accepter file encrypted with the system key reads the same
		byte[] key = KeyMaster.readKeyFile("changeit".toCharArray(), new File(inst.conf, "system/idmb2.enc").getPath());
		File nonSecure = new File(inst.conf, "accepter/NonSecure.xml");
		byte[] clear = Files.readAllBytes(nonSecure.toPath());
		try (OutputStream out = new Cryptor(Cryptor.cipher(key, KeyMaster.getInitVector(), Cipher.ENCRYPT_MODE), null)
				.createFilter(new FileOutputStream(nonSecure))) {
			out.write(clear);
		}
		// The encrypted accepter file must still allow the ping.
		assertEquals(0, Programs.run(inst.bin, "changeit\nadmin\nadmin\n", Main.class, "cmd=ping").exit);

		inst.accepter("Secure.xml", true, inst.server.getTlsPort());
		Programs tls = Programs.run(inst.bin, "changeit\nadmin\nadmin\n", Main.class, "cmd=ping", "alias=security");
		assertEquals(tls.out, 0, tls.exit);
		// the server is checked against defTrustStore's store, here one that trusts nobody
		File defTs = new File(inst.conf, "system/defTrustStore.xml");
		String def = Files.readString(defTs.toPath());
		File empty = tmp.newFile("empty.jks");
		KeyStore ks = KeyStore.getInstance("JKS");
		// Loading with null stream and password creates an empty keystore, which is then saved
		// with the passphrase.
		ks.load(null, null);
		try (OutputStream out = new FileOutputStream(empty)) {
			ks.store(out, "changeit".toCharArray());
		}
		// Points defTrustStore.xml at the empty keystore so the server's certificate cannot be
		// checked and the ping exits 1.
		Files.writeString(defTs.toPath(), def.replace("../conf/system/truststore", empty.getPath()));
		assertEquals(1, Programs.run(inst.bin, "changeit\nadmin\nadmin\n", Main.class, "cmd=ping", "alias=security").exit);
		// The original file and accepter setting are restored so later tests on the shared
		// installation see the first configuration.
		Files.writeString(defTs.toPath(), def);
		inst.accepter("Secure.xml", false, inst.server.getTlsPort());
	}

	@Test
	public void mainRefusesBadArguments() throws Exception {
		assertTrue(Programs.run(inst.bin, "", Main.class).out.contains("***Command required."));
		// An unknown command exits 1, and so does an unknown mode, whose value is echoed back.
		assertEquals(1, Programs.run(inst.bin, "", Main.class, "cmd=restart").exit);
		Programs mode = Programs.run(inst.bin, "", Main.class, "cmd=shutdown", "mode=later");
		assertEquals(1, mode.exit);
		assertTrue(mode.out, mode.out.contains("mode command line argument : later"));
	}

	@Test
	public void mainShutsDownOnlyForAValidAdministrator() throws Exception {
		Installation own = new Installation(tmp.newFolder());
		own.accepter("NonSecure.xml", true, own.server.getPlainPort());
		File admin = new File(own.conf, "haas/admin.xml");
		String def = Files.readString(admin.toPath());
		// Adds a validUntil property with a value in the past to the admin user definition, which
		// makes Main refuse the shutdown.
		Files.writeString(admin.toPath(), def.replace("</haasUserDef>", "<properties><property><name>validUntil</name>"
				+ "<value>1/1/20, 12:00 AM</value></property></properties></haasUserDef>"));
		Programs expired = Programs.run(own.bin, "changeit\nadmin\nadmin\n", Main.class, "cmd=shutdown");
		assertTrue(expired.out, expired.out.contains("***Password expired."));
		// Written from the saved original, so only requiresPasswordChange is present this time.
		Files.writeString(admin.toPath(), def.replace("</haasUserDef>", "<properties><property><name>requiresPasswordChange</name>"
				+ "<value>true</value></property></properties></haasUserDef>"));
		Programs change = Programs.run(own.bin, "changeit\nadmin\nadmin\n", Main.class, "cmd=shutdown");
		assertTrue(change.out, change.out.contains("***Password must be changed."));

		// Restoring the original definition lets the same shutdown succeed with SEAS002I.
		Files.writeString(admin.toPath(), def);
		Programs ok = Programs.run(own.bin, "changeit\nadmin\nadmin\n", Main.class, "cmd=shutdown");
		assertTrue(ok.out, ok.out.contains("SEAS002I"));
		assertTrue(own.server.awaitStop(5000));
	}

	@Test
	public void mainShutsDownAutomaticallyWithTheStoredPassphrase() throws Exception {
		Installation own = new Installation(tmp.newFolder());
		own.accepter("NonSecure.xml", true, own.server.getPlainPort());
		// The passphrase is stored as one line in sb.enc, and with mode=auto no standard input is
		// given.
		Files.writeString(new File(own.conf, "system/sb.enc").toPath(), "changeit\n");
		Programs p = Programs.run(own.bin, "", Main.class, "cmd=shutdown", "mode=auto");
		assertTrue(p.out, p.out.contains("SEAS002I"));
		assertTrue(own.server.awaitStop(5000));
	}

	@Test
	public void clientApiRequestsGetTheirResponses() throws Exception {
		// Connects over the plain port as admin; disconnect runs in finally whatever the
		// assertions do.
		HadrianServer server = new HadrianServer();
		ConnectParams params = new ConnectParams();
		params.setHost("127.0.0.1");
		params.setPort(inst.server.getPlainPort());
		params.setAi(new AuthInfo("admin", "admin"));
		server.connect(params);
		try {
			AuthenticationRequest auth = new AuthenticationRequest();
			auth.setUserId("admin");
			auth.setPassword("admin");
			assertTrue(((AuthenticationResponse) server.responseFor(auth)).isAuthenticated());

			// The SSO request is built from the authentication request; its token validates to
			// subject admin, is invalidated, and a second validation then answers with a message
			// key ending in E.
			SsoAuthenticationResponse sso = (SsoAuthenticationResponse) server.responseFor(new SsoAuthenticationRequest(auth));
			SsoValidateTokenRequest validate = new SsoValidateTokenRequest();
			validate.setToken(sso.getToken());
			SsoValidateTokenResponse valid = (SsoValidateTokenResponse) server.responseFor(validate);
			assertTrue(valid.isValidated());
			assertEquals("admin", valid.getSubject());
			SsoInvalidateTokenRequest invalidate = new SsoInvalidateTokenRequest();
			invalidate.setToken(sso.getToken());
			assertTrue(((SsoInvalidateTokenResponse) server.responseFor(invalidate)).isInvalidated());
			assertTrue(((SsoValidateTokenResponse) server.responseFor(validate)).getMessage().getKey().endsWith("E"));

			// The installation's keystore is opened with its own password; the certificate under
			// alias security is sent as Base64 of its encoded form.
			KeyStore ks = KeyStore.getInstance("JKS");
			try (FileInputStream in = new FileInputStream(new File(inst.conf, "system/keystore"))) {
				ks.load(in, "password".toCharArray());
			}
			CertValidationRequest cv = new CertValidationRequest();
			cv.setCerts(Arrays.asList(Base64.getEncoder().encodeToString(ks.getCertificate("security").getEncoded())));
			assertTrue(((CertValidationResponse) server.responseFor(cv)).isValidated());
		} finally {
			server.disconnect();
		}
	}
}
