package com.obbenor.hadrian.api;

import java.util.Properties;

/**
 * An interface that can be used by integrators to write exit plugins that 
 * can perform password encryption/hashing as part of the 
 * authentication/password change flow.
 * 
 * The plugin is initialized with a Properties object whose keys include:
 *       <ul>
 *       	<li>password</li>
 *       	<li>salt</li>
 *       </ul>
 */
public interface SEASCryptInterface 
{
	/**
	 * The property name for the property value that will contain the 
	 * data to be hashed/encrypted. 
	 */
	public static final String CRYPT_KEY_PASSWORD = "password";

	/**
	 * The property name for the property value that will contain a 
	 * salt, or additional data to be used in the hashing/encryption.
	 */
	public static final String CRYPT_KEY_SALT = "salt";
	
	/**
	 * Initializes the plugin for a new authentication/password change flow.
	 * 
	 * @param jsProps Properties used by the plugin.
	 * 
	 * @throws Exception if initialization fails.
	 */
	void initialize(Properties jsProps) throws Exception;

	/**
	 * Performs the cryptographic operation using the password and salt.
	 * 
	 * @param pwd The user entered password.
	 * @param salt The salt to use.
	 * @return String representation of the result.
	 * 
	 * @throws Exception if the operation fails.
	 */
	String crypt(String pwd, String salt) throws Exception;

}
