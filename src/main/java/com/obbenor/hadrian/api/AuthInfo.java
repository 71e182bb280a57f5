/*
 * Carries a user id and a password. Two instances are equal only when both match, and the hash
 * uses the user id alone, which equal instances share.
 */
package com.obbenor.hadrian.api;

import com.obbenor.component.common.util.StringUtil;
import com.obbenor.hadrian.common.util.ToString;

/**
 * The user id and password a client logs on with (element authInfo: userid, password).
 */
public class AuthInfo {

	private String userid;
	private String password;

	public AuthInfo() {
	}

	/**
	 * Neither argument is checked, so either one may be null.
	 */
	public AuthInfo(String userid, String password) {
		this.userid = userid;
		this.password = password;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AuthInfo)) {
			return false;
		}
		AuthInfo other = (AuthInfo) obj;
		return StringUtil.areEqual(userid, other.userid) && StringUtil.areEqual(password, other.password);
	}

	/**
	 * A null user id hashes to 0, and the password plays no part in the hash.
	 */
	public int hashCode() {
		return userid == null ? 0 : userid.hashCode();
	}

	/**
	 * The password is masked.
	 */
	public String toString() {
		return ToString.byGetters(this);
	}
}
