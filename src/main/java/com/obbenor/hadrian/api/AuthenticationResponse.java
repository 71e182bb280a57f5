/*
 * Authentication result carried as a response: a pass/fail flag, the number of days until the
 * password expires, and the password policy properties. updateFromOther copies these three after
 * the superclass fields when the source is also an AuthenticationResponse. equals and toString
 * extend the superclass versions with these fields.
 */
package com.obbenor.hadrian.api;

import java.util.Properties;

public class AuthenticationResponse extends AbstractAuthResponse {
	
	private boolean authenticated;
	/**
	 * Boxed so it can be null; toString leaves it out when null, and equals treats two nulls as
	 * equal.
	 */
	private Long     passwordExpireDays;
	private Properties passwordPolicy;

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean status) {
		authenticated = status;
	}
		
	public Long getPasswordExpireDays() {
		return passwordExpireDays;
	}

	public void setPasswordExpireDays(Long passwordExpireDays) {
		this.passwordExpireDays = passwordExpireDays;
	}

	public Properties getPasswordPolicy() {
		return passwordPolicy;
	}

	public void setPasswordPolicy(Properties passwordPolicy) {
		this.passwordPolicy = passwordPolicy;
	}

	@Override
	/**
	 * Updates this authentication response from another based on source response data
	 * @param sourceResponse - the source "from" response object
	 */
	public void updateFromOther(AbstractResponse sourceResponse) {
		super.updateFromOther(sourceResponse);
		// For a source of another response type only the superclass fields are taken, and these
		// three keep their current values. The policy Properties is shared by reference, not
		// copied.
		if (sourceResponse instanceof AuthenticationResponse) {
			this.authenticated = ((AuthenticationResponse)sourceResponse).authenticated;
                        this.passwordExpireDays = ((AuthenticationResponse)sourceResponse).passwordExpireDays;
                        this.passwordPolicy = ((AuthenticationResponse)sourceResponse).passwordPolicy;
		}
	}
	
	/**
	 * This method is overridden to include the following fields in its comparison:
	 * <ul>
	 *   <li>authenticated
	 *   <li>passwordExpireDays
	 *   <li>passwordPolicy
	 * </ul>
	 * @param obj
	 * @return true if this object is the same as the obj argument; otherwise, false
	 */
        @Override
        public boolean equals(Object obj) {
                if (!super.equals(obj))
                        return false;
                if (!(obj instanceof AuthenticationResponse))
                        return false;
                AuthenticationResponse other = (AuthenticationResponse) obj;
		// Together these three checks compare the policy safely when either side is null: both
		// null passes, exactly one null fails, and otherwise Properties.equals decides.
		if (passwordPolicy == null && other.passwordPolicy != null)
			return false;
		if (passwordPolicy != null && other.passwordPolicy == null)
			return false;
		if (passwordPolicy != null && other.passwordPolicy != null && !passwordPolicy.equals(other.passwordPolicy))
			return false;
                return authenticated == other.authenticated
                        && (passwordExpireDays == null ? other.passwordExpireDays == null
                                : passwordExpireDays.equals(other.passwordExpireDays));
        }

        @Override
        public String toString() {
                StringBuffer sb = new StringBuffer(super.toString());
                // passwordPolicy is not included in this text, although equals compares it.
                sb.append(", type - Auth, authenticated - ").append(authenticated);
                if (passwordExpireDays != null) {
                        sb.append(", passwordExpireDays - ").append(passwordExpireDays.longValue());
                }
                return sb.toString();
        }
}
