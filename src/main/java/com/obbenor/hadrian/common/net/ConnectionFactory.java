package com.obbenor.hadrian.common.net;

import java.net.ServerSocket;
import java.net.Socket;

/**
 * Interface that all connection factories must implement. Connection factories
 * are the instances that are responsible for producing <em>raw</em> Socket
 * connections. Based on the is-secure flag, the producer of Sockets can make
 * plain or SSL sockets.
 * 
 * Note: this returns (Server|Client)Sockets.
 * 
 */
public interface ConnectionFactory {

    /**
     * These are configuration keys. SECURE_CONNECTION takes SECURE_CONNECTION_YES or
     * SECURE_CONNECTION_NO as its value.
     */
    public static final String SECURE_CONNECTION = "SECURE_CONNECTION";

    public static final String SECURE_CONNECTION_YES = "y";

    public static final String SECURE_CONNECTION_NO = "n";

    public static final String CONNECTION_FAILED = "Connection failed -- ";

    public static final String LISTENBACKLOG = "LISTENBACKLOG";

    public final static String SERVERTIMEOUT = "SERVERTIMEOUT";

    public final static String CONNECTTIMEOUT = "CONNECTTIMEOUT";

    public final static String CLIENTRTIMEOUT = "CLIENTRTIMEOUT";

    /**
     * System property names that override the DEFAULT_* values below.
     */
    public final static String LISTENBACKLOG_PROP = "com.obbenor.hadrian.common.net.listen.backlog";

    public final static String SERVERTIMEOUT_PROP = "com.obbenor.hadrian.common.net.accept.timeout";

    public final static String CONNECTTIMEOUT_PROP = "com.obbenor.hadrian.common.net.connect.timeout";

    public final static String CLIENTRTIMEOUT_PROP = "com.obbenor.hadrian.common.net.client.read.timeout";

    /**
     * The DEFAULT_* values are read once, when this interface is initialised. Setting the
     * properties after that has no effect. The values are strings, and parsing them is left to
     * implementations.
     */
    public final static String DEFAULT_LISTENBACKLOG_VAL = System.getProperty(LISTENBACKLOG_PROP, "0"); // use system
                                                                                                       // default
    public final static String DEFAULT_SERVERTIMEOUT_VAL = System.getProperty(SERVERTIMEOUT_PROP, "30000");

    public final static String DEFAULT_CONNECTTIMEOUT_VAL = System.getProperty(CONNECTTIMEOUT_PROP, "30000");

    /**
     * The comments give the meaning of "0": the system default for the backlog, and an indefinite
     * block for the client read timeout.
     */
    public final static String DEFAULT_CLIENTRTIMEOUT_VAL = System.getProperty(CLIENTRTIMEOUT_PROP, "0");// block
                                                                                                         // indefinitely

    public static final String BINDADDRESS = "BINDADDRESS";

    public static final String CONNECTIONDEF = "CONNECTIONDEF";

    /**
     * Convenience method for creating client's end of socket connection.
     */
    public Socket getClientSocket() throws ConnectionException;

    /**
     * Method to create a socket on the client side. The implementation class
     * will indicate whether the socket uses SSL or is just a regular TCP
     * socket.
     * 
     * @throws ConnectionException
     */
    public Socket getClientSocket(String host, int port) throws ConnectionException;

    /**
     * Convenience method for creating server's end of socket connection.
     */
    public ServerSocket getServerSocket() throws ConnectionException;

    /**
     * Method to create a socket on the server side. The implementation class
     * will indicate whether the socket uses SSL or is just a regular TCP
     * socket.
     * 
     * @param port
     * @throws ConnectionException
     */
    public ServerSocket getServerSocket(int port) throws ConnectionException;

    /**
     * Method to create a socket on the server side with the specified backlog.
     * 
     * The implementation class will indicate whether the socket uses SSL or is
     * just a regular TCP socket.
     * 
     * @param port
     * @param backlog
     * @throws ConnectionException
     */
    public ServerSocket getServerSocket(int port, int backlog)
            throws ConnectionException;

    /**
     * Method to create a socket using the specified bindAddress on the server
     * side with the specified backlog.
     * 
     * The implementation class will indicate whether the socket uses SSL or is
     * just a regular TCP socket. 
     * 
     * @param bindAddress
     * @param port
     * @param backlog
     * @throws ConnectionException
     */
    public ServerSocket getServerSocket(String bindAddress, int port, int backlog) throws ConnectionException;

    /**
     * @return true if using secure sockets
     */
    public boolean isSecure();

}
