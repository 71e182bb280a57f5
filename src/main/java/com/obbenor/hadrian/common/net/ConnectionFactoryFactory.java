package com.obbenor.hadrian.common.net;

import java.util.Properties;

/**
 * Factory for constructing the proper ConnectionFactory instance based on the
 * secure property.
 * 
 */
public class ConnectionFactoryFactory {

    /**
     * Boolean flag indicates which factory type to be instantiated.
     */
    public static ConnectionFactory getConnectionFactory(boolean isSecureConnection)
            throws ConnectionException {

        // A new factory is built on every call. Nothing is cached or shared between callers.
        ConnectionFactory cf = null;

        if (isSecureConnection) {
            cf = new SecureConnectionFactory();
        } else {
            cf = new NonsecureConnectionFactory();
        }
        return cf;
    }

    /**
     * Boolean flag indicates which factory type to be instantiated; the given
     * configuration is passed to the factory.
     */
    public static ConnectionFactory getConnectionFactory(boolean isSecureConnection, Properties config)
            throws ConnectionException {

        // The same choice as above, but the configuration is passed to whichever factory is built.
        ConnectionFactory cf = null;

        if (isSecureConnection) {
            cf = new SecureConnectionFactory(config);
        } else {
            cf = new NonsecureConnectionFactory(config);
        }
        return cf;
    }

}
