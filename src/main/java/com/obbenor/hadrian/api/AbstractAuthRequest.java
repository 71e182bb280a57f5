/*
 * Holds the credentials and context of an authentication request: profile, user id, secrets such
 * as password, security code, token and new password, an SSH public key, the caller's IP address,
 * the destination service, conversation fields and free-form application inputs. The fields are
 * protected so subclasses can set them directly. equals builds on the superclass's equality and
 * adds every field. toString extends the superclass's text while keeping secret values out of it.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.Properties;

/**
 * Abstract Authentication request. 
 * 
 */
public abstract class AbstractAuthRequest extends AbstractRequest implements LoginCredentialsInterface
{	
	protected String profile;
	protected String userId;
	protected String password;
	protected String securityCode;
	/**
	 * token takes part in equals and toString but has no entry in AbstractAuthReqAuditLogRenderer.
	 */
	protected String token;
	protected String newPassword;
	protected String sshPublicKey;
	protected String ipAddress;
	protected String destinationService;
	protected String conversationDirective;
	protected String conversationId;
	/**
	 * The setter stores the caller's Properties object itself and the getter hands back that same
	 * object, so changes made through either side are shared.
	 */
	protected Properties applicationInputs;
	
	public String getProfile() { return profile; }
	public void setProfile(String profile) { this.profile = profile; }

	public String getNewPassword() { return newPassword; }
	public void setNewPassword(String newPassword) { this.newPassword = newPassword; }
	
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	
	public String getSecurityCode() { return securityCode; }
	public void setSecurityCode(String securityCode) { this.securityCode = securityCode; }

	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	
	public void setSshPublicKey(String sshPublicKey) { this.sshPublicKey = sshPublicKey; }
	public String getSshPublicKey() {return this.sshPublicKey; } 

	public String getConversationDirective() { return this.conversationDirective; } 
	public void setConversationDirective(String conversationDirective) { this.conversationDirective = conversationDirective; }

	public String getConversationId() { return this.conversationId; } 
	public void setConversationId(String conversationId) { this.conversationId = conversationId; }

	public String getDestinationService() { return this.destinationService; } 
	public void setDestinationService(String destinationService) { this.destinationService = destinationService; }

	public String getIpAddress() { return this.ipAddress; } 
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	
	public Properties getApplicationInputs() { return this.applicationInputs; } 
	public void setApplicationInputs(Properties applicationInputs) { this.applicationInputs = applicationInputs; }


    
	public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        // super.equals is checked first, so the field comparisons apply only once the base request
        // fields match. Two requests that differ only in sshPublicKey or applicationInputs are
        // still unequal.
        if (super.equals(obj) && obj instanceof AbstractAuthRequest) {
            AbstractAuthRequest other = (AbstractAuthRequest) obj;
            return StringUtil.areEqual(profile, other.profile) &&
            		StringUtil.areEqual(userId, other.userId) &&
            		StringUtil.areEqual(password, other.password) &&
            		StringUtil.areEqual(securityCode, other.securityCode) && 
            		StringUtil.areEqual(token, other.token) && 
            		StringUtil.areEqual(newPassword, other.newPassword) && 
            		StringUtil.areEqual(conversationDirective, other.conversationDirective) &&
            		StringUtil.areEqual(conversationId, other.conversationId) &&
            		StringUtil.areEqual(ipAddress, other.ipAddress) &&
            		StringUtil.areEqual(destinationService, other.destinationService) &&
            		StringUtil.areEqual(applicationInputs, other.applicationInputs) &&
            		StringUtil.areEqual(sshPublicKey, other.sshPublicKey);
        }
        return false;
    }
    
    public String toString()
    {
        StringBuffer sb = new StringBuffer(super.toString());
        sb.append(", Profile - ");
        sb.append(profile);
        if (ipAddress != null) { sb.append(", ipAddress - "); sb.append(ipAddress);}
        if (conversationDirective!= null) { sb.append(", conversationDirective - "); sb.append(conversationDirective); }
        if (conversationId != null) { sb.append(", conversationId - "); sb.append(conversationId); }
        if (destinationService != null) { sb.append(", destinationService - "); sb.append(destinationService); }
        // The new-password note is nested inside the userId check, so when userId is null a
        // present new password leaves no trace in the text. The values of password and newPassword
        // are never appended.
        if (userId != null) { sb.append(", userId - "); sb.append(userId); 
        	if (newPassword != null) sb.append(", new password included");}        
        // Secret values are masked
        if (securityCode != null) { sb.append(", securityCode - "); sb.append("********"); }
        // Example: with profile "p", userId null and token set, the appended tail reads ", Profile
        // - p, token - ********"; a null profile is still printed, as "null".
        if (token != null)	{ sb.append(", token - "); sb.append("********"); }
        return sb.toString();
    }

}
