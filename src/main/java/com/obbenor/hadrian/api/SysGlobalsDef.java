/*
 * Holds four optional integer settings for listening and timeouts. equals needs the inherited
 * check to pass and then all four values to match through StringUtil.areEqual.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * The system's global connection settings (sysGlobals); null means the built-in default.
 */
public class SysGlobalsDef extends AbstractConfigInfo {

    /**
     * These are Integer rather than int, so an unset value stays null and can be told apart from
     * zero.
     */
    private Integer listenBacklog;
    private Integer acceptTimeout;
    private Integer connectTimeout;
    private Integer clientReadTimeout;

    public Integer getListenBacklog() {
        return listenBacklog;
    }

    public void setListenBacklog(Integer listenBacklog) {
        this.listenBacklog = listenBacklog;
    }

    public Integer getAcceptTimeout() {
        return acceptTimeout;
    }

    public void setAcceptTimeout(Integer acceptTimeout) {
        this.acceptTimeout = acceptTimeout;
    }

    public Integer getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(Integer connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public Integer getClientReadTimeout() {
        return clientReadTimeout;
    }

    public void setClientReadTimeout(Integer clientReadTimeout) {
        this.clientReadTimeout = clientReadTimeout;
    }

    public boolean equals(Object obj) {
        // If the inherited comparison fails or the object is of another type, the check ends
        // before the four values are read.
        if (!super.equals(obj) || !(obj instanceof SysGlobalsDef)) {
            return false;
        }
        SysGlobalsDef other = (SysGlobalsDef) obj;
        // No hashCode is declared in this class, so the hash comes from the superclass.
        return StringUtil.areEqual(listenBacklog, other.listenBacklog) &&
            StringUtil.areEqual(acceptTimeout, other.acceptTimeout) &&
            StringUtil.areEqual(connectTimeout, other.connectTimeout) &&
            StringUtil.areEqual(clientReadTimeout, other.clientReadTimeout);
    }
}
