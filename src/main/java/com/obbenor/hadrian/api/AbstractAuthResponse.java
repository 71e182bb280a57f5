package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * Abstract Authentication response: the conversation id and the application outputs that go
 * with an authentication result.
 */
public abstract class AbstractAuthResponse extends AbstractResponse
{
	protected String conversationId;
	protected Properties applicationOutputs;

	public String getConversationId() { return this.conversationId; }
	public void setConversationId(String conversationId) { this.conversationId = conversationId; }

	public Properties getApplicationOutputs() { return this.applicationOutputs; }
	public void setApplicationOutputs(Properties applicationOutputs) { this.applicationOutputs = applicationOutputs; }

	/**
	 * Also copies the conversation id and the application outputs when the source is an
	 * AbstractAuthResponse.
	 */
	public void updateFromOther(AbstractResponse sourceResponse)
	{
		super.updateFromOther(sourceResponse);
		if (sourceResponse instanceof AbstractAuthResponse) {
			AbstractAuthResponse other = (AbstractAuthResponse) sourceResponse;
			this.conversationId = other.conversationId;
			this.applicationOutputs = other.applicationOutputs;
		}
	}

	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (super.equals(obj) && obj instanceof AbstractAuthResponse) {
			AbstractAuthResponse other = (AbstractAuthResponse) obj;
			return StringUtil.areEqual(conversationId, other.conversationId) &&
					StringUtil.areEqual(applicationOutputs, other.applicationOutputs);
		}
		return false;
	}

	/**
	 * The application outputs are not part of this text.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());
		if (conversationId != null) { sb.append(", conversationId - "); sb.append(conversationId); }
		return sb.toString();
	}
}
