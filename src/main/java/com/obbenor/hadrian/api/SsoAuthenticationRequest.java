/*
 * Wraps an AuthenticationRequest so it travels as its own request type, requiring execute
 * permission on any authentication resource. Setting the wrapped request copies its client id,
 * context, correlator and no-response-log flag onto the wrapper. Later request-version and
 * correlator updates are pushed down to the wrapped request, so the two objects stay in step.
 */
package com.obbenor.hadrian.api;

public class SsoAuthenticationRequest extends AbstractRequest
{
    private AuthenticationRequest authRequest;

    public SsoAuthenticationRequest()
    {
        super();
    }

    public SsoAuthenticationRequest(AuthenticationRequest authRequest)
    {
        // The no-argument super constructor runs implicitly before these values are copied.
        setAuthRequest(authRequest);
    }

    @Override
    public HaasResourcePermission requestedPermission()
    {
        // The permission does not depend on the wrapped request's contents.
        return HaasResourcePermission.from("authentication", "*", "execute");
    }

    @Override
    public boolean equals(Object obj)
    {
        if ( this == obj ) return true;
        if ( !super.equals(obj) ) return false;
        if ( !(obj instanceof SsoAuthenticationRequest) ) return false;

        SsoAuthenticationRequest other = (SsoAuthenticationRequest) obj;
        // A null wrapped request on the other object matches only a null wrapped request here.
        if ( other.getAuthRequest() == null ) return authRequest == null;
        return other.getAuthRequest().equals(authRequest);
    }

    /**
     * @return the authRequest
     */
    public AuthenticationRequest getAuthRequest()
    {
        return authRequest;
    }

    /**
     * @param authRequest the authRequest to set
     */
    public void setAuthRequest(AuthenticationRequest authRequest)
    {
        this.authRequest = authRequest;
        // With null, the field is cleared, but values copied from an earlier request stay on the
        // wrapper.
        if(authRequest != null)
        {
            this.setClientId(authRequest.getClientId());
            this.setContext(authRequest.getContext());
            this.setCorrelator(authRequest.getCorrelator());
            this.setNoRspLog(authRequest.getNoRspLog());
        }
    }

    /**
     *  @param reqVersion - request version
     */
    @Override
    public void reqVersionSet(String reqVersion)
    {
        super.reqVersionSet(reqVersion);
        if(this.authRequest != null)
        {
            this.authRequest.reqVersionSet(reqVersion);
        }
    }

    public void setCorrelator(String correlator)
    {
        super.setCorrelator(correlator);
        if(this.authRequest != null)
        {
            // Keeps the wrapped request's correlator equal to the wrapper's.
            this.authRequest.setCorrelator(correlator);
        }
    }
}
