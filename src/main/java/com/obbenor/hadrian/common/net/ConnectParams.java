package com.obbenor.hadrian.common.net;

import com.obbenor.hadrian.api.AuthInfo;

/**
 * Where and how HadrianServer.connect(ConnectParams) connects: host and port; TLS when an SslInfo
 * is set, plain when it is null; a log on with the AuthInfo when one is set.
 */
public class ConnectParams {

    private String host;
    private int port;
    private SslInfo sslInfo;
    private AuthInfo ai;

    public ConnectParams() {
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * @return the TLS settings, or null for a plain connection
     */
    public SslInfo getSslInfo() {
        return sslInfo;
    }

    public void setSslInfo(SslInfo sslInfo) {
        this.sslInfo = sslInfo;
    }

    /**
     * @return the credentials to log on with after connecting, or null for none
     */
    public AuthInfo getAi() {
        return ai;
    }

    public void setAi(AuthInfo ai) {
        this.ai = ai;
    }

    /**
     * The credentials are left out.
     */
    public String toString() {
        return "ConnectParams[" + host + ":" + port + (sslInfo != null ? ", TLS" : "")
                + (ai != null ? ", user " + ai.getUserid() : "") + "]";
    }
}
