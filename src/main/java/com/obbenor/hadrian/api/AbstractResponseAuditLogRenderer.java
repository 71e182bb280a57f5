/*
 * Writes a response's message text, detail response code and log list into an audit log buffer
 * through AuditLogRendererUtil. The response must be supplied with setRsp beforehand. Each getter
 * returns null while no response is set.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.i18n.Message;
import com.obbenor.hadrian.common.logging.AuditLogRenderer;
import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

import java.util.List;

public class AbstractResponseAuditLogRenderer implements AuditLogRenderer {
    
    private static final String TAG_MESSAGE = "message";

    private static final String TAG_DETAILRESPONSECODE = "detailResponseCode";

    private static final String TAG_LOGS = "logs";
    
    private static final String TAG_LOG = "log";
    
    protected AbstractResponse rsp;
    
    public AbstractResponse getRsp() {
        return rsp;
    }

    public void setRsp(AbstractResponse rsp) {
        this.rsp = rsp;
    }

    public String getDetailResponseCode() {
        if (null != rsp)
            return rsp.getDetailResponseCode();
        return null;
    }
    
    public Message getMessage() {
        if (null != rsp)
            return rsp.getMessage();
        return null;
    }
    
    public List getLogs () {
        if (null != rsp)
            return rsp.getLogs();
        return null;
    }
    
    /**
     * The message item is skipped entirely when there is no message. The detail code and logs are
     * always passed on, even when null. Logs go out as a list under "logs", with each entry tagged
     * "log". Unlike the request renderer, sb is not checked for null here.
     */
    public void render(StringBuffer sb) {
        
        // render message
        if (null != getMessage())
            AuditLogRendererUtil.renderItem(sb, TAG_MESSAGE, getMessage().getMessage());
        
        // render detailResponseCode
        AuditLogRendererUtil.renderItem(sb, TAG_DETAILRESPONSECODE, getDetailResponseCode());
        
        // render logs
        AuditLogRendererUtil.renderList(sb, TAG_LOGS, TAG_LOG, getLogs());
    }
}
