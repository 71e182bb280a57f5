/*
 * Wraps a key manager so that a configured client or server alias takes precedence over the
 * wrapped manager's own choice. Every other lookup, and equals, hashCode and toString, goes
 * straight to the wrapped manager. The constructor casts its argument to X509KeyManager, so a
 * KeyManager of another type fails with ClassCastException at construction.
 */
package com.obbenor.hadrian.common.net;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509KeyManager;

/**
 * Wrapper around an existing key manager to force the use of a specific client
 * and/or server key/cert alias.
 *
 */
public class HadrianKeyManager extends X509ExtendedKeyManager {

    private X509KeyManager realManager;
    private String clientAlias;
    private String serverAlias;

    public HadrianKeyManager(KeyManager realManager, String clientAlias, String serverAlias)
    {
        this.realManager = (X509KeyManager)realManager;
        this.clientAlias = clientAlias;
        this.serverAlias = serverAlias;
    }

    @Override public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket)
    {
        if (clientAlias!=null) {
            // A configured client alias is only accepted if the wrapped manager has a private key
            // for it; otherwise the handshake gets an IllegalArgumentException rather than a
            // fallback choice.
            if (realManager.getPrivateKey(clientAlias)==null) {
                throw new IllegalArgumentException("Invalid Client Alias: "+clientAlias);
            } else {
                return clientAlias;
            }
        } else {
            return realManager.chooseClientAlias(keyType, issuers, socket);
        }
    }
    
    @Override public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket)
    {
        // Unlike the client side, a configured server alias is returned without checking that a
        // key exists for it.
        return (serverAlias!=null) ? serverAlias : realManager.chooseServerAlias(keyType, issuers, socket);
    }

    @Override public String chooseEngineServerAlias(String keyType, Principal[] principals, SSLEngine sslEngine) {
        // The engine-based choice is delegated only when no server alias is set and the wrapped
        // manager supports it; otherwise serverAlias is returned even when null.
        if (serverAlias==null && realManager instanceof X509ExtendedKeyManager) {
            return ((X509ExtendedKeyManager)realManager).chooseEngineServerAlias(keyType, principals, sslEngine);
        }
        return serverAlias;
    }

    @Override public boolean equals(Object obj)
    {
        // Equality is that of the wrapped manager, so this wrapper equals obj exactly when the
        // wrapped manager does.
        return realManager.equals(obj);
    }
    @Override public X509Certificate [] getCertificateChain(String alias)
    {
        return realManager.getCertificateChain(alias);
    }
    @Override public String[] getClientAliases(String keyType, Principal[] issuers)
    {
        return realManager.getClientAliases(keyType, issuers);
    }
    @Override public PrivateKey getPrivateKey(String alias)
    {
        return realManager.getPrivateKey(alias);
    }
    @Override public String[] getServerAliases(String keyType, Principal[] issuers)
    {
        return realManager.getServerAliases(keyType, issuers);
    }
    @Override public int hashCode()
    {
        return realManager.hashCode();
    }
    @Override public String toString()
    {
        return realManager.toString();
    }
}
