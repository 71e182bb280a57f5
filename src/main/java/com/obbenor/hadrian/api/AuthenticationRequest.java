package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

public class AuthenticationRequest extends AbstractAuthRequest{
    /**
     * @param server - the name of the server access definition to use
     *                 to authenticate the user
     */
    public void setServerAccessDefName(String server) {
        // Stored in the inherited profile field; there is no separate server field.
        profile = server;
    }
    
    @Override
    /**
     * return true if this AuthenticationRequest instance equals the parameter
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Adds principal to whatever the superclass comparison checks.
        if (super.equals(obj) && obj instanceof AuthenticationRequest) {
            AuthenticationRequest other = (AuthenticationRequest)obj;
            return StringUtil.areEqual(principal, other.principal);
        }
        else {
            return false;
        }
    }
    
    
	@Override
	public int hashCode() {
	    // Hashes only the inherited userId, not principal.
	    return (userId != null ? userId.hashCode() : 0);
	}

	
	/**
	 * Full X500 dn of an authenticated user that is used to identify 
	 * the user within an LDAP directory
	 */
	private String principal;
	
	public String getPrincipal() {
		return principal;
	}
	
	public void setPrincipal(String userDn) {
		this.principal = userDn;
	}
	
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString());
        if (principal != null) {
            sb.append(", principal - ").append(principal);
        }
        return sb.toString();
    }

    @Override
    public HaasResourcePermission requestedPermission() {
      // Every request needs "execute" on all ("*") "authentication" resources.
      return HaasResourcePermission.from("authentication", "*", "execute");
    }
}
