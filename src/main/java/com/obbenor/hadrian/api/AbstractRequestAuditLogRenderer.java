/*
 * Writes a request's correlator, client id, session id and version string into an audit log buffer
 * as tagged items, through AuditLogRendererUtil. The request must be supplied with setReq before
 * render. While no request is set, each getter returns null, and that null is passed on to
 * renderItem as it is.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRenderer;
import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

public class AbstractRequestAuditLogRenderer implements AuditLogRenderer {
    
    private static final String TAG_CORRELATOR = "correlator";

    private static final String TAG_CLIENT_ID = "clientId";

    private static final String TAG_SESSION_ID = "sessionId";

    private static final String TAG_REQ_VERSION = "reqVersion";

    /**
     * Protected, so subclasses can render further fields of the same request.
     */
    protected AbstractRequest req;
    
    public AbstractRequest getReq() {
        return req;
    }

    public void setReq(AbstractRequest req) {
        this.req = req;
    }

    public String getCorrelator () {
        if (null != req)
            return req.getCorrelator();
        return null;
    }
    
    public String getClientId () {
        if (null != req)
            return req.getClientId();
        return null;
    }
    
    public String getSessionId () {
        if (null != req)
            return req.getSessionId();
        return null;
    }
    
    public String getReqVersion () {
        if (null != req)
            return req.reqVersionGet();
        return null;
    }
    
    /**
     * A null buffer writes nothing. Items always go in the order correlator, clientId, sessionId,
     * reqVersion.
     */
    public void render(StringBuffer sb) {
        if (null != sb) {
            AuditLogRendererUtil.renderItem(sb, TAG_CORRELATOR, getCorrelator());
            AuditLogRendererUtil.renderItem(sb, TAG_CLIENT_ID, getClientId());
            AuditLogRendererUtil.renderItem(sb, TAG_SESSION_ID, getSessionId());
            AuditLogRendererUtil.renderItem(sb, TAG_REQ_VERSION, getReqVersion());
        }
    }

}
