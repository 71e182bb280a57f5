/*
 * Builds one self-signed EC key with keytool, which both sides use for identity and trust. Each
 * test starts a one-connection server on a daemon thread. It reads Header-framed requests and
 * writes back either the replies computed by answer or fixed bad frames, and it returns the TLS
 * peer name when the client closes. Tests join the server's FutureTask after disconnecting, which
 * confirms that the client closed the connection.
 */
package com.obbenor.hadrian.common.net;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obbenor.hadrian.api.AbstractResponse;
import com.obbenor.hadrian.api.AuthInfo;
import com.obbenor.hadrian.api.AuthenticationRequest;
import com.obbenor.hadrian.api.AuthenticationResponse;
import com.obbenor.hadrian.api.SystemRequest;
import com.obbenor.hadrian.api.SystemResponse;
import com.obbenor.hadrian.api.remoteproxy.HadrianServer;
import com.obbenor.hadrian.api.remoteproxy.ProxyConfiger;
import com.obbenor.hadrian.common.i18n.HadrianFlattenedMessage;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Function;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The transport against minimal in-test servers on free loopback ports: HadrianServer over plain
 * sockets and TLS (client certificate required), the log on refusal, the protocol mapping, bad
 * frames, and a framed exchange through SSLChannelIO on the server side.
 */
public class TransportTest {

	private static final InetAddress LOOP = InetAddress.getLoopbackAddress();
	private static final String PW = "password";
	private static File keyStore;

	@BeforeClass
	public static void makeKeys() throws Exception {
		File dir = Files.createTempDirectory("transport").toFile();
		keyStore = new File(dir, "keystore");
		// The validity is only two days, since the key lives only as long as the test run.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
				"-genkeypair", "-alias", "peer", "-keyalg", "EC", "-dname", "CN=localhost", "-validity", "2",
				"-storetype", "JKS", "-keystore", keyStore.getPath(), "-storepass", PW, "-keypass", PW)
				.redirectErrorStream(true).start();
		// keytool's output is drained before waitFor, so a full pipe cannot block the process.
		p.getInputStream().transferTo(OutputStream.nullOutputStream());
		assertEquals(0, p.waitFor());
		keyStore.deleteOnExit();
		dir.deleteOnExit();
	}

	/** One self-signed key, both sides' key and trust store; store types come from the defaults layer. */
	private static SslInfo sslInfo() {
		SslInfo si = new SslInfo();
		si.setKeyStoreFile(keyStore.getPath());
		si.setKeyStorePassword(PW);
		si.setTrustStoreFile(keyStore.getPath());
		si.setTrustStorePassword(PW);
		si.setClientAlias("peer");
		si.setServerAlias("peer");
		return si;
	}

	private static ConnectParams params(int port, SslInfo si, AuthInfo ai) {
		ConnectParams cp = new ConnectParams();
		cp.setHost(LOOP.getHostAddress());
		cp.setPort(port);
		cp.setSslInfo(si);
		cp.setAi(ai);
		return cp;
	}

	/**
	 * Daemon threads keep a server stuck in accept from holding the JVM open, and get on the
	 * FutureTask rethrows the server's failures in the test.
	 */
	private static <T> FutureTask<T> async(Callable<T> c) {
		FutureTask<T> t = new FutureTask<T>(c);
		Thread th = new Thread(t);
		th.setDaemon(true);
		th.start();
		return t;
	}

	/**
	 * A frame is the Header for the body length followed by the body bytes.
	 */
	private static byte[] frame(byte[] body) throws Exception {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		new Header().write(o, body.length);
		o.write(body);
		return o.toByteArray();
	}

	/** The replies, computed from the requests: "ann" is known, her password is "pw". */
	private static byte[] answer(String xml) {
		// An AuthenticationRequest succeeds for user ann whatever its password. Any other request
		// is treated as a SystemRequest carrying AuthInfo and succeeds only for ann with pw. For
		// example, ann with "bad" gets SEAS002E "Wrong password for ann".
		Object req = ProxyConfiger.getClientConverter().unmarshall(xml);
		AbstractResponse rsp;
		boolean ok;
		String user;
		if (req instanceof AuthenticationRequest) {
			user = ((AuthenticationRequest) req).getUserId();
			ok = "ann".equals(user);
			AuthenticationResponse a = new AuthenticationResponse();
			a.setAuthenticated(ok);
			rsp = a;
		} else {
			AuthInfo ai = (AuthInfo) ((SystemRequest) req).getRequestData();
			user = ai.getUserid();
			ok = "ann".equals(user) && "pw".equals(ai.getPassword());
			rsp = new SystemResponse();
		}
		rsp.setMessage(new HadrianFlattenedMessage(ok ? "SEAS001I" : "SEAS002E", (ok ? "Welcome " : "Wrong password for ") + user));
		try {
			return frame(ProxyConfiger.getClientConverter().marshall(rsp).getBytes());
		} catch (Exception e) {
			// Wrapped unchecked, because a Function cannot throw the checked exceptions of
			// marshalling.
			throw new RuntimeException(e);
		}
	}

	/** Serves one connection: each framed request gets its answer until the client closes; returns the TLS peer. */
	private static FutureTask<String> serve(ServerSocket ss, Function<String, byte[]> answer) {
		return async(() -> {
			// Both sockets are closed when the lambda returns. The peer name is read only for TLS
			// sockets and is empty on plain ones.
			try (ServerSocket s = ss; Socket c = s.accept()) {
				String peer = (c instanceof SSLSocket) ? ((SSLSocket) c).getSession().getPeerPrincipal().getName() : "";
				DataInputStream in = new DataInputStream(c.getInputStream());
				while (true) {
					byte[] b;
					try {
						// Header.read throws EOFException once the client has closed, which ends
						// the loop with the peer name.
						b = new byte[new Header().read(in)];
					} catch (EOFException e) {
						return peer;
					}
					in.readFully(b);
					c.getOutputStream().write(answer.apply(new String(b)));
				}
			}
		});
	}

	@Test
	public void responseForOverPlainAndTls() throws Exception {
		ServerSocket plain = new ServerSocket(0, 5, LOOP);
		FutureTask<String> srv = serve(plain, TransportTest::answer);
		HadrianServer hs = new HadrianServer();
		// The host and port overload opens the connection without a logon, so the first exchange
		// is the request below.
		hs.connect(LOOP.getHostAddress(), plain.getLocalPort());
		AuthenticationRequest req = new AuthenticationRequest();
		req.setUserId("ann");
		req.setPassword("x");
		AuthenticationResponse rsp = (AuthenticationResponse) hs.responseFor(req);
		assertTrue(rsp.isAuthenticated());
		assertEquals("Welcome ann", rsp.getMessage().getMessage());
		hs.disconnect();
		srv.get(10, SECONDS);

		SSLServerSocket tls = (SSLServerSocket) new SecureConnectionFactory(sslInfo().toProperties())
				.getSSLContext().getServerSocketFactory().createServerSocket(0, 5, LOOP);
		// Client authentication is required, so the peer name returned below shows that the client
		// presented its certificate.
		tls.setNeedClientAuth(true);
		srv = serve(tls, TransportTest::answer);
		hs.connect(params(tls.getLocalPort(), sslInfo(), new AuthInfo("ann", "pw")));
		req.setUserId("bob");
		// Only ann is known to answer, so bob's request is not authenticated.
		assertFalse(((AuthenticationResponse) hs.responseFor(req)).isAuthenticated());
		hs.disconnect();
		assertEquals("CN=localhost", srv.get(10, SECONDS));
	}

	@Test
	public void refusedLogonCarriesTheServersText() throws Exception {
		ServerSocket plain = new ServerSocket(0, 5, LOOP);
		FutureTask<String> srv = serve(plain, TransportTest::answer);
		try {
			// A null SslInfo gives a plain connection. The AuthInfo logon is refused, and the
			// server's message text becomes the exception message.
			new HadrianServer().connect(params(plain.getLocalPort(), null, new AuthInfo("ann", "bad")));
			fail("logon accepted");
		} catch (ClientConnectionException e) {
			assertEquals("Wrong password for ann", e.getMessage());
		}
		srv.get(10, SECONDS); // the refused connection was closed
	}

	@Test
	public void protocolNames() throws Exception {
		Properties p = sslInfo().toProperties();
		for (String vendorName : new String[] { "SSL_TLSv2", "SSL_TLS" }) {
			p.setProperty(SslInfo.PROTOCOL, vendorName);
			// Both vendor protocol names give an SSLContext whose protocol is TLS.
			assertEquals("TLS", new SecureConnectionFactory(p).getSSLContext().getProtocol());
		}
		p.setProperty(SslInfo.PROTOCOL, "TLSv1.2");
		// A space-separated suite list; the unknown suite and the trailing space must not reach
		// the engine.
		p.setProperty(SslInfo.CIPHER_SUITES, "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256 NO_SUCH_SUITE ");
		SecureConnectionFactory f = new SecureConnectionFactory(p);
		SSLEngine e = f.getSSLContext().createSSLEngine();
		assertArrayEquals(new String[] { "TLSv1.2" }, f.getProtocolsToBeSupported(e));
		assertArrayEquals(new String[] { "TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256" }, f.getCiphersToBeSupported(e));

		SslInfo si = sslInfo();
		si.setProtocol("NO_SUCH_PROTOCOL");
		try {
			// The unknown protocol must surface as a ConnectionException caused by
			// NoSuchAlgorithmException.
			new HadrianServer().connect(params(1, si, null));
			fail("unknown protocol accepted");
		} catch (ConnectionException ce) {
			assertTrue(ce.getCause() instanceof NoSuchAlgorithmException);
		}
	}

	@Test
	public void badFramesFromTheServer() throws Exception {
		byte[] zeroLength = frame(new byte[0]);
		// The same zero-length frame, with the first byte of its header changed.
		byte[] badEye = zeroLength.clone();
		badEye[0] = 'X';
		ServerSocket plain = new ServerSocket(0, 5, LOOP);
		// The request text selects the reply: "eye" gets the changed header, any other request the
		// zero-length frame.
		FutureTask<String> srv = serve(plain, r -> r.equals("eye") ? badEye : zeroLength);
		HadrianServer hs = new HadrianServer();
		hs.connect(LOOP.getHostAddress(), plain.getLocalPort());
		// Each pair is a request and the message code that the HeaderException text must start
		// with.
		for (String[] c : new String[][] { { "eye", "ACPT006E" }, { "zero", "ACPT002E" } }) {
			hs.sendRequest(c[0]);
			try {
				hs.receiveResponse();
				fail("bad frame accepted: " + c[0]);
			} catch (HeaderException e) {
				assertTrue(e.getMessage(), e.getMessage().startsWith(c[1]));
			}
		}
		hs.disconnect();
		srv.get(10, SECONDS);
	}

	private static void until(Callable<Boolean> done) throws Exception {
		// Polls every millisecond for up to 10 seconds, because the non-blocking channel calls
		// below may return before making progress.
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(1);
		}
	}

	@Test
	public void framedExchangeThroughSslChannelIO() throws Exception {
		// no forced aliases: the key managers pick the key; client authentication is no alias
		SslInfo server = sslInfo();
		server.setServerAlias(null);
		SslInfo clientInfo = sslInfo();
		clientInfo.setClientAlias(null);
		clientInfo.setClientAuthentication("required");
		// The test thread drives the server side of the channel; the client runs on its own
		// thread, because its connect and receive block until the server answers.
		SecureChannelIOFactory f = new SecureChannelIOFactory(new SecureConnectionFactory(server.toProperties()));
		try (ServerSocketChannel ssc = ServerSocketChannel.open()) {
			ssc.bind(new InetSocketAddress(LOOP, 0));
			int port = ssc.socket().getLocalPort();
			AccepterClient client = new AccepterClient(new SecureConnectionFactory(clientInfo.toProperties()));
			FutureTask<String> reply = async(() -> {
				client.connect(LOOP.getHostAddress(), port);
				try {
					return client.receiveResponseFor("<ping>1</ping>");
				} finally {
					client.disconnect();
				}
			});
			try (SocketChannel ch = ssc.accept()) {
				// The channel is switched to non-blocking before it is handed to the ChannelIO, so
				// each until loop below polls the handshake, the reads and the writes.
				ch.configureBlocking(false);
				ChannelIO cio = f.getChannelIO(7, ch);
				until(cio::ready);
				Header in = new Header();
				// A positive result means the whole header has arrived, and getDataLen then gives
				// the body length.
				until(() -> in.read(cio) > 0);
				ByteBuffer body = ByteBuffer.allocate(in.getDataLen());
				// Reading goes on until the buffer sized from the header is full; a negative
				// result would mean the stream ended early.
				until(() -> cio.read(body) >= 0 && !body.hasRemaining());
				byte[] answer = ("<pong>" + new String(body.array()) + "</pong>").getBytes();
				Header out = new Header();
				until(() -> out.write(cio, answer.length) > 0);
				ByteBuffer ab = ByteBuffer.wrap(answer);
				// The header is written first and then the body, and flush must also report that
				// everything it holds has been sent.
				until(() -> cio.write(ab) >= 0 && !ab.hasRemaining() && cio.flush());
				// the client's close_notify ends the stream (and is answered, so its close returns)
				until(() -> {
					try {
						return cio.read(ByteBuffer.allocate(1)) < 0;
					} catch (EOFException e) {
						return true;
					}
				});
				assertEquals("<pong><ping>1</ping></pong>", reply.get(10, SECONDS));
			}
		} finally {
			// The factory's handshake and idle timers are cancelled even when the test fails.
			f.getSslHandshakeTimer().cancel();
			f.getSessionIdleTimer().cancel();
		}
	}
}
