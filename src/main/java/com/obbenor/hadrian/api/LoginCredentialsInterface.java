/*
 * Carries a user ID, the current and new passwords, and an SSH public key through getter and
 * setter pairs.
 */
package com.obbenor.hadrian.api;

public interface LoginCredentialsInterface
{
	void setUserId(String userId);
	void setPassword(String password);
	void setNewPassword(String newPassword);
    String getUserId();
    String getPassword();
    String getNewPassword();
    
    void setSshPublicKey(String sshPublicKey);
    String getSshPublicKey();
}
