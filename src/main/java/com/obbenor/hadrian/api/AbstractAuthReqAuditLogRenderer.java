/*
 * Writes an audit-log view of an authentication request. setReq admits only AbstractAuthRequest
 * instances. render appends the superclass's items first, then one item per request field through
 * AuditLogRendererUtil, and finally the application inputs as a nested property list. Each getter
 * reads through the inherited req field and returns null when no authentication request is held,
 * so render can run before setReq without a cast failure. Password, new password and security code
 * are never written in clear text.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

import java.util.Properties;

/**
 * AuditLogRenderer for AbstractAuthRequest objects
 *
 * @see com.obbenor.hadrian.api.AbstractRequest
 */
public class AbstractAuthReqAuditLogRenderer extends AbstractRequestAuditLogRenderer
{
	/**
	 * Tag names under which each value is written; renaming one changes the audit log format that
	 * readers of the log see.
	 */
	private static final String TAG_PROFILE = "profile";
	private static final String TAG_USERID = "userid";
	private static final String TAG_PASSWORD = "password";
	private static final String TAG_SECURITY_CODE = "securityCode";
	private static final String TAG_NEW_PASSWORD = "newPassword";
	private static final String TAG_SSHPUBLICKEY = "sshPublicKey";
	private static final String TAG_IPADDRESS = "ipAddress";
	private static final String TAG_DESTINATIONSERVICE = "destinationService";
	private static final String TAG_CONVERSATIONDIRECTIVE = "conversationDirective";
	private static final String TAG_CONVERSATIONID = "conversationId";
	private static final String TAG_APPLICATIONINPUTS = "applicationInputs";
	/**
	 * The last three tags describe the nested layout for applicationInputs: each property becomes
	 * an input entry with its name and value.
	 */
	private static final String TAG_INPUT = "input";
	private static final String TAG_NAME = "name";
	private static final String TAG_VALUE = "value";
	
	// Only AbstractAuthRequest instances are accepted.
	public void setReq(AbstractRequest req)
	{
		// Any other request type, including null, is rejected before the superclass stores it, so
		// the casts in the getters below hold whenever req is set.
		if (req instanceof AbstractAuthRequest) 
		{
			super.setReq(req);
		} 
		else throw new IllegalArgumentException("rsp must be of type AbstractAuthRequest");
	}
	
	// Secrets are rendered masked, only when present.
	public void render(StringBuffer sb)
	{
		super.render(sb);
		AuditLogRendererUtil.renderItem(sb, TAG_PROFILE, getProfile());
		AuditLogRendererUtil.renderItem(sb, TAG_USERID, getUserID());
		// Each secret is written as a fixed eight-asterisk placeholder, so the log records that a
		// secret was sent but not its value or length. A null secret writes no item at all. The
		// request's token is not rendered here.
		if (getPassword() != null) AuditLogRendererUtil.renderItem(sb, TAG_PASSWORD, "********");
		if (getNewPassword() != null) AuditLogRendererUtil.renderItem(sb, TAG_NEW_PASSWORD, "********");
		if (getSecurityCode() != null) AuditLogRendererUtil.renderItem(sb, TAG_SECURITY_CODE, "********");
		AuditLogRendererUtil.renderItem(sb, TAG_SSHPUBLICKEY, getSshPublicKey());
		AuditLogRendererUtil.renderItem(sb, TAG_IPADDRESS, getIpAddress());
		AuditLogRendererUtil.renderItem(sb, TAG_DESTINATIONSERVICE, getDestinationService());
		AuditLogRendererUtil.renderItem(sb, TAG_CONVERSATIONDIRECTIVE, getConversationDirective());
		AuditLogRendererUtil.renderItem(sb, TAG_CONVERSATIONID, getConversationId());
		AuditLogRendererUtil.renderProperties(sb, TAG_APPLICATIONINPUTS, TAG_INPUT, TAG_NAME, TAG_VALUE, getApplicationInputs());
	}

	// Additional getters
	public String getProfile()
	{
		// req may still be null if setReq was never called; instanceof is false for null, so this
		// getter returns null rather than throwing. Every getter below follows the same pattern.
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getProfile();
		}
		return null;
	}
	public String getUserID()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getUserId();
		}
		return null;
	}
	public String getPassword()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getPassword();
		}
		return null;
	}
	public String getSecurityCode()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getSecurityCode();
		}
		return null;
	}
	public String getNewPassword()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getNewPassword();
		}
		return null;
	}
	public String getSshPublicKey()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getSshPublicKey();
		}
		return null;
	}
	public String getConversationDirective()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getConversationDirective();
		}
		return null;
	}
	public String getConversationId()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getConversationId();
		}
		return null;
	}
	public String getDestinationService()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getDestinationService();
		}
		return null;
	}
	public String getIpAddress()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getIpAddress();
		}
		return null;
	}
	public Properties getApplicationInputs()
	{
		if (req instanceof AbstractAuthRequest) 
		{
			AbstractAuthRequest r = (AbstractAuthRequest) req;
			return r.getApplicationInputs();
		}
		return null;
	}
}
