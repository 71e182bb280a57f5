package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

/**
 * A request to the server itself (passphraseInit, authenticate, shutdown, ...) with its data,
 * an AuthInfo or a Passphrase.
 */
public class SystemRequest extends AbstractRequest
{
	private String operation;
	private Object requestData;

	public SystemRequest()
	{
	}

	public String getOperation()
	{
		return operation;
	}

	public void setOperation(String operation)
	{
		this.operation = operation;
	}

	public Object getRequestData()
	{
		return requestData;
	}

	public void setRequestData(Object requestData)
	{
		this.requestData = requestData;
	}

	public HaasResourcePermission requestedPermission()
	{
		return HaasResourcePermission.from("System", null, operation);
	}

	public boolean equals(Object obj)
	{
		if (this == obj) {
			return true;
		}
		if (super.equals(obj) && obj instanceof SystemRequest) {
			SystemRequest other = (SystemRequest) obj;
			return StringUtil.areEqual(operation, other.operation) &&
					StringUtil.areEqual(requestData, other.requestData);
		}
		return false;
	}

	/**
	 * The request data is left out: it may carry a password or passphrase.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(super.toString());
		sb.append(", operation - ");
		sb.append(operation);
		return sb.toString();
	}
}
