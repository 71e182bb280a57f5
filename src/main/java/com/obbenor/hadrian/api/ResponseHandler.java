package com.obbenor.hadrian.api;

/**
 * The response arrives as Object, so a handler casts it to the type it expects.
 */
public interface ResponseHandler
{
    /** Called after a request is serviced to hand back its response.
	 * @param response The response to the request.
	 */
	public void handleResponse(Object response);
}
