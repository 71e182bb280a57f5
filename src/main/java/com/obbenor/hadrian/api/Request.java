/*
 * An API message that carries a caller-set context object and reports the HaasResourcePermission
 * it requests.
 */
package com.obbenor.hadrian.api;

public interface Request extends ApiMessage
{
    
    public Object getContext();

    public void setContext(Object context);

	public HaasResourcePermission requestedPermission();
}
