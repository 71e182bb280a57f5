/*
 * Holds the identification data a caller sets on a request: correlator, client id, session id, a
 * switch that turns response logging off, and a raw version string. equals compares client id,
 * correlator, session id and the no-response-log flag, and ignores the context and the version.
 * toString prints those same fields after a simple class name. versionGet parses whatever string
 * reqVersionSet last stored into a new inner Version on each call.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.StringTokenizer;

public abstract class AbstractRequest implements Request {
    
    private String correlator;
    
    private Object context;
    
    private String clientId;
    
    /**
     * A Boolean rather than a boolean, so it can be null. toString treats null the same as false
     * and prints "on".
     */
    private Boolean noRspLog;

    /**
     * Raw, unparsed text. It is read back by reqVersionGet and parsed only in versionGet.
     */
    private String reqVersion;

    private String sessionId;
    
    /**
     * The correlator is a string that is set by the caller and is used as an
     * identification feature during logging.
     * 
     * @return the correlator
     */
    public String getCorrelator() {
        return correlator;
    }

    /**
     * @see #getCorrelator
     * @param correlator the correlator to set
     */
    public void setCorrelator(String correlator) {
        this.correlator = correlator;
    }

    public Object getContext() {
        return context;
    }

    @Override
    public void setContext(Object context) {
        this.context = context;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public Boolean getNoRspLog() {
        return noRspLog;
    }

    public void setNoRspLog(Boolean noRspLog) {
        this.noRspLog = noRspLog;
    }

    public String reqVersionGet() {
        return reqVersion;
    }

    public void reqVersionSet(String reqVersion) {
        this.reqVersion = reqVersion;
    }

    /**
     * Two requests that differ only in context or reqVersion are equal, because neither field is
     * compared here.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AbstractRequest))
            return false;
        AbstractRequest other = (AbstractRequest)obj;
        if (StringUtil.areEqual(clientId, other.clientId) &&
            StringUtil.areEqual(correlator, other.correlator) &&
            StringUtil.areEqual(sessionId, other.sessionId) &&
            StringUtil.areEqual(noRspLog, other.noRspLog))
        return true;
        return false;
    }

	@Override
	public String toString() {
        String name;
        // If getSimpleName is missing at runtime, the name is cut after the last dot, e.g.
        // "com.obbenor.hadrian.api.FooRequest" gives "FooRequest".
        try {
            name = getClass().getSimpleName();
        } catch (NoSuchMethodError e) {
            name = getClass().getName();
            name = name.substring(name.lastIndexOf('.') + 1);
        }
        StringBuffer sb = new StringBuffer(name);
        sb.append(": Correlator - ");
        sb.append(correlator);
        sb.append(", ClientId - ");
        sb.append(clientId);
        sb.append(", SessionId - ");
        sb.append(sessionId);
        sb.append(", RspLog - ");
        // Boolean.TRUE.equals accepts null, so a null flag prints "on" and only TRUE prints "off".
        sb.append(Boolean.TRUE.equals(noRspLog) ? "off" : "on");
        return sb.toString();
    }
    
    /**
     * Parses the current reqVersion each time. A null version gives 0.0.0.
     */
    public Version versionGet() {
        return new Version(reqVersion);
    }
    
    /**
     * Non-static inner class, so each instance is tied to an enclosing AbstractRequest.
     */
    public class Version {
        
        int major;
        int minor;
        int fix;
        
        public Version(String version) {
            /* must not assume version is valid and parsable */
            if (version != null) {
                StringTokenizer tok = new StringTokenizer(version, ".");
                for (int i=0; tok.hasMoreTokens() && i<3; i++) {
                    String token = tok.nextToken();
                    try {
                        switch (i) {
                        case 0:
                            major = Integer.parseInt(token);
                            break;
                        case 1:
                            minor = Integer.parseInt(token);
                            break;
                        case 2:
                            fix = Integer.parseInt(token);
                            break;
                        }
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
            }
        }
        
        public int getMajor() {
            return major;
        }
        
        public int getMinor() {
            return minor;
        }
        
        public int getFix() {
            return fix;
        }

        /**
         * Always prints three parts, e.g. "0.0.0" when no version was parsed.
         */
        public String toString() {
            return Integer.toString(major) + "."
                 + Integer.toString(minor) + "."
                 + Integer.toString(fix);
        }
    }
}
