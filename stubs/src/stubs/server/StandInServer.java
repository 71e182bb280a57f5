// Part of the plain stand-in for the security server (stubs/); not part of the product.
package stubs.server;

import com.obbenor.hadrian.common.net.Header;
import com.obbenor.hadrian.common.net.HeaderException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * A plain stand-in for the security server the clients talk to; not part of the product.
 * <p>
 * {@code StandInServer [plain=61365] [bootstrap=61367] [tls=61366] [passphrase=...]}, started from
 * the repository's bin/ folder, reads ../conf and listens on 127.0.0.1 only: a plain port, the
 * plain bootstrap port and a TLS port that needs a client certificate (key and trust material
 * from conf/system/keystore, JKS, password "password"; TLSv1.2 and TLSv1.3). Each connection gets
 * a thread; it reads CSAP-framed idmbDoc requests with the project's Header until the client
 * closes and answers each one (see RequestHandler). passphrase= unlocks the system key at start,
 * as a passphraseInit request does. A shutdown or autoShutdown request stops the server after
 * its reply, and main then exits.
 * <p>
 * In a test: {@code new StandInServer(0, 0, 0, confDir).start()} (0 = a free port), the bound
 * ports from the getters, {@link #stop()}.
 */
public class StandInServer {

    static {
        // Read once, when the JDK loads its server handshake class on the first server handshake:
        // set here, before that, so that a client's renegotiation on TLS 1.2 is refused.
        System.setProperty("jdk.tls.rejectClientInitiatedRenegotiation", "true");
    }

    private static final String KEY_STORE_PASSWORD = "password";

    private final int[] ports;
    private final File confDir;
    private final RequestHandler handler;
    private final List<ServerSocket> listeners = new ArrayList<ServerSocket>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private final CountDownLatch stopped = new CountDownLatch(1);

    /**
     * @param confDir the conf folder (../conf from bin/): system/idmb2.enc, system/keystore, haas/
     */
    public StandInServer(int plainPort, int bootstrapPort, int tlsPort, File confDir) {
        this.ports = new int[] { plainPort, bootstrapPort, tlsPort };
        this.confDir = confDir;
        this.handler = new RequestHandler(confDir);
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<String, String>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            String name = eq < 0 ? arg : arg.substring(0, eq);
            if (eq < 0 || !(name.equals("plain") || name.equals("bootstrap") || name.equals("tls") || name.equals("passphrase"))) {
                System.out.println("usage: StandInServer [plain=61365] [bootstrap=61367] [tls=61366] [passphrase=...]");
                System.exit(1);
            }
            a.put(name, arg.substring(eq + 1));
        }
        StandInServer server = new StandInServer(Integer.parseInt(a.getOrDefault("plain", "61365")),
                Integer.parseInt(a.getOrDefault("bootstrap", "61367")), Integer.parseInt(a.getOrDefault("tls", "61366")),
                new File(".." + File.separator + "conf"));
        if (a.containsKey("passphrase") && !server.unlock(a.get("passphrase"))) {
            System.out.println("The passphrase does not open " + new File(server.confDir, "system/idmb2.enc"));
            System.exit(1);
        }
        server.start();
        System.out.println("StandInServer listening on 127.0.0.1: plain " + server.getPlainPort()
                + ", bootstrap " + server.getBootstrapPort() + ", tls " + server.getTlsPort());
        server.awaitStop(Long.MAX_VALUE);
        System.out.println("StandInServer stopped");
        System.exit(0);
    }

    /**
     * Opens the three listeners; on a failure closes those already open and throws.
     */
    public synchronized void start() throws Exception {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        try {
            listen(new ServerSocket(ports[0], 50, loopback));
            listen(new ServerSocket(ports[1], 50, loopback));
            SSLServerSocket tls = (SSLServerSocket) tlsContext().getServerSocketFactory().createServerSocket(ports[2], 50, loopback);
            tls.setNeedClientAuth(true);
            tls.setEnabledProtocols(new String[] { "TLSv1.2", "TLSv1.3" });
            listen(tls);
        } catch (Exception e) {
            stop();
            throw e;
        }
        for (int i = 0; i < ports.length; i++) {
            ports[i] = listeners.get(i).getLocalPort();
        }
    }

    /** Key and trust material from conf/system/keystore. */
    private SSLContext tlsContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(new File(confDir, "system" + File.separator + "keystore"))) {
            ks.load(in, KEY_STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_STORE_PASSWORD.toCharArray());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        return ctx;
    }

    private void listen(ServerSocket ss) {
        listeners.add(ss);
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Socket s = ss.accept();
                    connections.add(s);
                    Thread c = new Thread(() -> serve(s), "stand-in " + s.getRemoteSocketAddress() + " on " + ss.getLocalPort());
                    c.setDaemon(true);
                    c.start();
                }
            } catch (IOException e) {
                // closed by stop()
            }
        }, "stand-in listener " + ss.getLocalPort());
        t.setDaemon(true);
        t.start();
    }

    /**
     * One reply per request until the client closes; a frame that is not CSAP gets an error
     * reply and the connection is closed.
     */
    private void serve(Socket socket) {
        RequestHandler.Caller caller = new RequestHandler.Caller(socket.getInetAddress());
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (true) {
                byte[] data;
                try {
                    data = new byte[new Header().read(in)];
                    in.readFully(data);
                } catch (EOFException e) {
                    return;
                } catch (HeaderException e) {
                    if (e.getCause() != null) {
                        throw e;
                    }
                    write(out, handler.unreadable(e.getMessage()));
                    return;
                }
                write(out, handler.answer(new String(data), caller));
                if (caller.isStopAfterReply()) {
                    stop();
                    return;
                }
            }
        } catch (IOException e) {
            if (stopped.getCount() > 0) {
                System.err.println("StandInServer: " + socket.getRemoteSocketAddress() + ": " + e);
            }
        } finally {
            connections.remove(socket);
        }
    }

    private static void write(OutputStream out, String xml) throws IOException {
        byte[] b = xml.getBytes();
        new Header().write(out, b.length);
        out.write(b);
        out.flush();
    }

    /**
     * Closes the listeners and every open connection.
     */
    public void stop() {
        synchronized (this) {
            for (ServerSocket ss : listeners) {
                try {
                    ss.close();
                } catch (IOException e) {
                }
            }
        }
        stopped.countDown();
        for (Socket s : connections) {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * @return true once the server has stopped (stop(), shutdown or autoShutdown), false when
     *         the time ran out first.
     */
    public boolean awaitStop(long millis) throws InterruptedException {
        return stopped.await(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * Opens the system key with the passphrase, as a passphraseInit request does.
     *
     * @return false when the passphrase does not open conf/system/idmb2.enc
     */
    public boolean unlock(String passphrase) {
        return handler.unlock(passphrase);
    }

    public int getPlainPort() {
        return ports[0];
    }

    public int getBootstrapPort() {
        return ports[1];
    }

    public int getTlsPort() {
        return ports[2];
    }
}
