/*
 * Holds one account's settings: login and remote credentials, contact details, a mailbox list, an
 * SSH configuration and a list of SSH public keys, each with a plain getter and setter. equals
 * compares all fields, while hashCode uses only the account name. Since equal accounts must have
 * equal names, equal accounts always get the same hash.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;

import java.util.List;

public class CeunixAccount {
	private String accountName;
	private Boolean externalAuth;
	private String password;
	private String remoteUser;
	private String remotePassword;
	private String remoteHost;
	private String emailAddr;
	private String companyName;
	private String firstName;
	private String lastName;
	private String telephone;
	/**
	 * This is a raw list, and its element type is not checked. The setter stores the given list,
	 * and the getter returns that same object.
	 */
	private List mailboxList;
	private CeunixSSHConfiguration sshConfiguration;
	/**
	 * The setter takes a typed list, but getSshPublicKeys returns it as a raw List.
	 */
	private List<CeunixSSHPublicKey> sshPublicKeys;
	
	public CeunixSSHConfiguration getSshConfiguration() {
	    return sshConfiguration;
	}
	
    public List getSshPublicKeys() {
        return sshPublicKeys;
    }

    public String getAccountName() {
		return accountName;
	}
	public Boolean getExternalAuth() {
		return externalAuth;
	}
	public String getPassword() {
		return password;
	}
	public String getRemoteUser() {
		return remoteUser;
	}
	public String getRemotePassword() {
		return remotePassword;
	}
	public String getRemoteHost() {
		return remoteHost;
	}
	public String getEmailAddr() {
		return emailAddr;
	}
	public String getCompanyName() {
		return companyName;
	}
	public String getFirstName() {
		return firstName;
	}
	public String getLastName() {
		return lastName;
	}
	public String getTelephone() {
		return telephone;
	}
    public List getMailboxList() {
        return mailboxList;
    }
    public void setSshConfiguration(CeunixSSHConfiguration sshConfiguration) {
        this.sshConfiguration = sshConfiguration;
    }
    public void setSshPublicKeys(List<CeunixSSHPublicKey> sshPublicKeys) {
        this.sshPublicKeys = sshPublicKeys;
    }
    public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public void setExternalAuth(Boolean externalAuth) {
		this.externalAuth = externalAuth;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setRemoteUser(String remoteUser) {
		this.remoteUser = remoteUser;
	}
	public void setRemotePassword(String remotePassword) {
		this.remotePassword = remotePassword;
	}
	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}
	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public void setMailboxList(List mailboxList) {
	    this.mailboxList = mailboxList;
	}

	/**
	 * Checks the type first, then the class, then every field. The compared fields include both
	 * passwords, the SSH configuration and the key list.
	 */
	public boolean equals(Object obj) {
        if (!(obj instanceof CeunixAccount)) {
            return false;
        }
        // Requiring the exact class means an instance of a subclass is never equal to a plain
        // account, so equals gives the same answer in both directions.
        if (obj.getClass() != getClass()) {
            return false;
        }
        CeunixAccount other = (CeunixAccount) obj;
        // Comparing the nested configuration and the key list relies on their own equals;
        // CeunixSSHConfiguration compares all four of its settings.
        return	(
        		StringUtil.areEqual(this.accountName,     other.accountName)
        		&& StringUtil.areEqual(this.sshConfiguration, other.sshConfiguration)
        		&& StringUtil.areEqual(this.sshPublicKeys, other.sshPublicKeys)
        		&& StringUtil.areEqual(this.companyName,  other.companyName)
        		&& StringUtil.areEqual(this.emailAddr, other.emailAddr) 
        		&& StringUtil.areEqual(this.externalAuth, other.externalAuth) 
        		&& StringUtil.areEqual(this.firstName, other.firstName)
        		&& StringUtil.areEqual(this.lastName, other.lastName)
        		&& StringUtil.areEqual(this.mailboxList, other.mailboxList)
        		&& StringUtil.areEqual(this.password, other.password)
        		&& StringUtil.areEqual(this.remoteHost, other.remoteHost)
        		&& StringUtil.areEqual(this.remotePassword, other.remotePassword)
        		&& StringUtil.areEqual(this.remoteUser, other.remoteUser)
        		&& StringUtil.areEqual(this.telephone, other.telephone)
        		);
	}

	public int hashCode() {
		// Hashes the account name alone, so two accounts that differ only in other fields collide
		// in hash-based collections, and a null name gives 0.
		return accountName == null ? 0 : accountName.hashCode();
	}
	
}
