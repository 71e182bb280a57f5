/*
 * Computes a message digest of a byte array through SecurityProperties. It can append the digest
 * to a buffer as Base64 text, optionally prefixed with the algorithm name in braces.
 */
package com.obbenor.hadrian.api;

import com.obbenor.security.provider.SecurityProperties;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

import org.apache.commons.codec.binary.Base64;

public class Hash {

    /**
     * Always returns the raw digest bytes. Example: with algorithm null, SHA-512 available and
     * includeAlg true, it appends "{", md.getAlgorithm() and "}", then 88 Base64 characters, the
     * encoding of the 64-byte digest.
     */
    public static byte[] generateHash(String algorithm, byte[] data, StringBuffer output, boolean includeAlg) 
			throws NoSuchAlgorithmException, NoSuchProviderException {
		
    	MessageDigest md;
    	
    	// Without an explicit algorithm, use the strongest available digest:
    	// SHA-512, then SHA-256, then SHA-1
    	
    	if (algorithm == null) 
	    {
    		try {
    			algorithm = "SHA-512";  	
	    		md = SecurityProperties.getMessageDigest(algorithm);
	    	} catch (NoSuchAlgorithmException e1) {
	    		try {
	    			algorithm = "SHA-256";
	    			md = SecurityProperties.getMessageDigest(algorithm);
	    		} catch (NoSuchAlgorithmException e2) {
	    			algorithm = "SHA-1";
	    			// If SHA-1 is also missing, its NoSuchAlgorithmException leaves the method. A
	    			// NoSuchProviderException from any step is never caught.
	    			md = SecurityProperties.getMessageDigest(algorithm);
	    		}
	    	}
    	}
    	else
    	   md = SecurityProperties.getMessageDigest(algorithm); 

		byte hashBytes [] = md.digest(data);
	
		// With a null buffer nothing is appended, and only the bytes are returned.
		if (output != null) {
	
		if (includeAlg) {
			output.append("{");
			output.append(md.getAlgorithm());
			output.append("}");
		}
	
		    output.append(new String(Base64.encodeBase64(hashBytes)));
		}
	
		return hashBytes;
}
}
