/*
 * Supplies plain, unencrypted client and server sockets configured from properties. init merges
 * the caller's properties with defaults taken from the registry's sysGlobals entry or from
 * fallback constants. It then parses the timeouts and backlog into fields and obtains the default
 * socket factory; both constructors call it, and the socket methods rely on those fields. Client
 * sockets get the read timeout and an optional local bind before connecting with the connect
 * timeout. Server sockets come from a non-blocking channel and are bound with the configured
 * backlog.
 */
package com.obbenor.hadrian.common.net;

import com.obbenor.component.common.logging.Logger;
import com.obbenor.hadrian.api.SysGlobalsDef;
import com.obbenor.hadrian.common.system.RegistryLocator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.ServerSocketChannel;
import java.util.Properties;

import javax.net.SocketFactory;

public class NonsecureConnectionFactory implements ConnectionFactory {
    private static Logger log = Logger.Factory.getLogger(NonsecureConnectionFactory.class);

    private SocketFactory sf;
    /**
     * Effective configuration. After init it is either a new object layered over the defaults or,
     * when JETTY_SERVER is set, the caller's own object.
     */
    protected Properties props;
    protected int serverport;
    protected int servertimeout;
    protected int connecttimeout;
    /**
     * Read timeout in milliseconds, applied to each client socket through setSoTimeout.
     */
    protected int clientRtimeout;
    protected int listenBacklog;
    /**
     * Optional local address for client sockets. It is null when BINDADDRESS is absent, because
     * the defaults never set it.
     */
    protected String bindAddr;

    public NonsecureConnectionFactory() throws ConnectionException {
        this(null);
    }

    public NonsecureConnectionFactory(Properties props) throws ConnectionException {
        init(props);
    }

    public void init(Properties initProps) throws ConnectionException {
        // Fill in missing properties from the defaults. Unless a Jetty server is
        // configured, a new Properties object is used so the passed in props stay untouched.
        if (initProps == null) {
            props = getDefaultProperties();
        } else {
            // The defaults become a fallback layer that getProperty consults only for keys the
            // caller did not supply; putAll copies the caller's entries on top of them.
            props = new Properties(getDefaultProperties());
            props.putAll(initProps);
            String jetty_server = initProps.getProperty("JETTY_SERVER");
            if (jetty_server != null && jetty_server.length() > 0) {
                // With a non-empty JETTY_SERVER the caller's object itself is used. The default
                // values are written straight into it, replacing whatever it held for the four
                // timeout and backlog keys, and SECURE_CONNECTION ends up as y.
                props = initProps;
                getDefaultProperties(props);
                props.put("SECURE_CONNECTION", "y");
            }
        }

        try {
            // A missing or non-numeric value makes parseInt throw. Like any other failure in this
            // block, it is wrapped in a ConnectionException.
            servertimeout = Integer.parseInt(props.getProperty("SERVERTIMEOUT"));
            connecttimeout = Integer.parseInt(props.getProperty("CONNECTTIMEOUT"));
            clientRtimeout = Integer.parseInt(props.getProperty("CLIENTRTIMEOUT"));
            listenBacklog = Integer.parseInt(props.getProperty("LISTENBACKLOG"));
            bindAddr = props.getProperty("BINDADDRESS");
            initServer();
            initClient();
        } catch (Exception e) {
            log.trace(e);
            throw new ConnectionException(e);
        }
    }

    private void initServer() throws ConnectionException {
    }

    private void initClient() throws ConnectionException {
        sf = SocketFactory.getDefault();
    }

    Properties getDefaultProperties() {
        return getDefaultProperties(new Properties());
    }

    public static Properties getDefaultProperties(Properties props) {
        // Values come from the registry entry named sysGlobals when it is present; otherwise a
        // fresh SysGlobalsDef supplies them. SECURE_CONNECTION is always reset to n, and each of
        // the four keys is overwritten whenever either a value or a default exists for it.
        SysGlobalsDef sysGlobals = (SysGlobalsDef) RegistryLocator.getRegistry().get("sysGlobals");
        if (sysGlobals == null) sysGlobals = new SysGlobalsDef();
        props.put("SECURE_CONNECTION", "n");

        setProperty(props, "LISTENBACKLOG", sysGlobals.getListenBacklog(), DEFAULT_LISTENBACKLOG_VAL);
        setProperty(props, "SERVERTIMEOUT", sysGlobals.getAcceptTimeout(), DEFAULT_SERVERTIMEOUT_VAL);
        setProperty(props, "CONNECTTIMEOUT", sysGlobals.getConnectTimeout(), DEFAULT_CONNECTTIMEOUT_VAL);
        setProperty(props, "CLIENTRTIMEOUT", sysGlobals.getClientReadTimeout(),
                DEFAULT_CLIENTRTIMEOUT_VAL);
        return props;
    }

    /**
     * A non-null system value wins and is stored in its toString form. When both the system value
     * and the default are null, the key is left as it was.
     */
    private static void setProperty(Properties props, String name, Object sysValue, String def) {
        if (sysValue != null) {
            props.setProperty(name, sysValue.toString());
        } else if (def != null) {
            props.setProperty(name, def);
        }
    }

    protected void setSocketProperties(Socket socket) throws IOException, SocketException {
        setSocketProperties(socket,null);
    }

    protected void setSocketProperties(Socket socket, InetSocketAddress localAddr) throws IOException, SocketException {
        // The read timeout is applied first, so it holds even when no bind happens.
        socket.setSoTimeout(clientRtimeout);
        // An explicit address wins over BINDADDRESS, and port 0 lets the system choose a free
        // local port. A socket that is already bound is left as it is.
        if (!socket.isBound()) {
            if (localAddr ==  null) {
                if (bindAddr != null && bindAddr.length()>0) {
                    localAddr = new InetSocketAddress(bindAddr, 0);
                }
            }
            if (localAddr != null) {
                log.trace("Binding client socket to " + localAddr);
                socket.bind(localAddr);
                log.debug("Client socket bound to " + socket.getLocalAddress() + ":" + socket.getLocalPort());
            }
        }
    }

    /**
     * public Socket getClientSocket() throws ConnectionException
     *
     * @return Socket an unconnected nonsecure client socket
     */
    public Socket getClientSocket() throws ConnectionException {
        try {
            // The socket is created unconnected so that its timeout and binding can be set before
            // connect.
            Socket socket = sf.createSocket();
            setSocketProperties(socket);
            return socket;
        } catch (Exception e) {
            log.trace("Connection failed -- " + e.getMessage());
            throw new ConnectionException(e);
        }
    }

    public Socket getClientSocket(String host, int port) throws ConnectionException {
        try {
            Socket socket = getClientSocket();
            log.debug("Socket connecting to " + host + ":" + port + ", timeout=" + connecttimeout);
            InetSocketAddress endpoint = new InetSocketAddress(host, port);
            // Connect waits at most connecttimeout milliseconds; a value of 0 waits without limit.
            socket.connect(endpoint, connecttimeout);
            return socket;
        } catch (Exception e) {
            log.trace("Connection failed -- " + e.getMessage());
            throw new ConnectionException(e);
        }
    }

    /**
     * public ServerSocket getServerSocket() throws ConnectionException.
     * <p/>
     * Returns a ServerSocket suitable for use by a ServerTransport, non
     * configurable.
     *
     * @return a plain, not yet bound ServerSocket using the configured server timeout
     */
    public ServerSocket getServerSocket() throws ConnectionException {
        // Unlike the overloads below, this returns the socket unbound.
        return getServerSocketWorker(servertimeout);
    }

    public ServerSocket getServerSocket(int port) throws ConnectionException {
        return getServerSocket(null, port, servertimeout);
    }

    public ServerSocket getServerSocket(int port, int timeout) throws ConnectionException {
        return getServerSocket(null, port, timeout);
    }

    public ServerSocket getServerSocket(String ip, int port, int timeout) throws ConnectionException {
        ServerSocket ss = getServerSocketWorker(timeout);

        try {
            InetSocketAddress addr;
            // A null or empty ip binds to the wildcard address on the given port.
            if (ip == null || ip.length() == 0) {
                addr = new InetSocketAddress(port);
            } else {
                addr = new InetSocketAddress(ip, port);
            }

            // A backlog of zero or less leaves the queue length to the implementation's default.
            if (listenBacklog > 0)
                ss.bind(addr, listenBacklog);
            else
                ss.bind(addr);
            return ss;

        } catch (Throwable e) {
            log.trace("Connection failed -- " + e.getMessage());
            throw new ConnectionException(e);
        }
    }

    protected ServerSocket getServerSocketWorker(int timeout) throws ConnectionException {
        try {
            ServerSocketChannel serverChannel = ServerSocketChannel.open();
            // The channel is non-blocking, so connections must be accepted through
            // ss.getChannel(). Calling accept on the socket itself throws
            // IllegalBlockingModeException.
            serverChannel.configureBlocking(false);
            ServerSocket ss = serverChannel.socket();
            ss.setSoTimeout(timeout);
            // Address reuse is set before any bind, because enabling it after binding has no
            // defined effect.
            ss.setReuseAddress(true);
            return ss;
        } catch (Exception e) {
            log.trace("Connection failed -- " + e.getMessage());
            throw new ConnectionException(e);
        }
    }

    public boolean isSecure() {
        return false;
    }

    public SocketFactory getSocketFactory() {
        return sf;
    }

    /**
     * Returns the live object, not a copy; in the JETTY_SERVER case that is the caller's own
     * Properties.
     */
    public Properties getProperties() {
        return props;
    }
}
