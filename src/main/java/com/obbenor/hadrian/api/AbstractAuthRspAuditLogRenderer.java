/*
 * Renders an authentication response into an audit log buffer. The base response fields come
 * first, then the conversation id, then the application outputs with each output written as a name
 * and a value under the tags below. setRsp accepts only authentication responses, and the getters
 * still check the type and give null for anything else.
 */
package com.obbenor.hadrian.api;

import com.obbenor.hadrian.common.logging.AuditLogRendererUtil;

import java.util.Properties;

/**
 * AuditLogRenderer for AbstractAuthResponse objects
 *
 * @see com.obbenor.hadrian.api.AbstractAuthResponse
 */
public class AbstractAuthRspAuditLogRenderer extends AbstractResponseAuditLogRenderer
{
	private static final String TAG_CONVERSATIONID = "conversationId";
	private static final String TAG_APPLICATIONOUTPUTS = "applicationOutputs";
	private static final String TAG_OUTPUT = "output";
	private static final String TAG_NAME = "name";
	private static final String TAG_VALUE = "value";

	public AbstractAuthRspAuditLogRenderer()
	{
		super();
	}

	// Only AbstractAuthResponse instances are accepted.
	public void setRsp(AbstractResponse rsp)
	{
		// Rejecting other types here means render is not handed a response that lacks a
		// conversation id and outputs.
		if (rsp instanceof AbstractAuthResponse)
		{
			super.setRsp(rsp);
		}
		else throw new IllegalArgumentException("rsp must be of type AbstractAuthResponse");
	}

	public void render(StringBuffer sb)
	{
		// The base fields are written first, so the authentication items follow them in the
		// buffer.
		super.render(sb);
		AuditLogRendererUtil.renderItem(sb, TAG_CONVERSATIONID, getConversationId());
		AuditLogRendererUtil.renderProperties(sb, TAG_APPLICATIONOUTPUTS, TAG_OUTPUT, TAG_NAME, TAG_VALUE, getApplicationOutputs());
	}

	public String getConversationId()
	{
		if (rsp instanceof AbstractAuthResponse)
		{
			return ((AbstractAuthResponse) rsp).getConversationId();
		}
		return null;
	}

	public Properties getApplicationOutputs()
	{
		if (rsp instanceof AbstractAuthResponse)
		{
			return ((AbstractAuthResponse) rsp).getApplicationOutputs();
		}
		return null;
	}
}
