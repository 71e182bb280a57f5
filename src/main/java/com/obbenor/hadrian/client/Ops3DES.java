/*
 * Implements the data transform interface with triple-DES in CBC mode without padding, using a
 * fixed key and IV held in static fields. transform encrypts or decrypts a whole byte array in one
 * call, and initialize does nothing. Static helpers convert between bytes and hex text and cut a
 * length-prefixed string. main is a small command-line tool that encrypts text and prints it as
 * hex, or decrypts hex back to text.
 */
package com.obbenor.hadrian.client;

import com.obbenor.hadrian.api.SEASDataTransformInterface;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class Ops3DES implements SEASDataTransformInterface {
		
	 /**
	  * Despite its name, this holds the transformation string passed to Cipher.getInstance.
	  */
	 private static String keyGenAlgorithm =  "DESede/CBC/NoPadding";
	 /**
	  * 24 bytes, the key length DESede takes.
	  */
	 private static byte[] key = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 
			  0x00, 0x00, 0x00,0x00,0x00,0x00, 0x00,0x00, 0x00,0x00,0x00,0x00,0x00,0x00,0x00};
	 
	 /**
	  * 8 bytes, matching the DESede block size that CBC mode needs for its IV.
	  */
	 private static byte[] iv = {(byte)0xfe, (byte)0xdc, (byte)0xba, (byte)0x98, 0x76,0x54, 0x32,0x10};
	 
	/**
	 * encrypt or decrypt data, input data can be clear or cipher text for the 3DES algorithm
	 * @param data byte[] either cipher  or clear text 
	 * depending on value of mode flag, either encrypt or decrypt
	 */
	@Override
	public byte[] transform(byte[] data, int mode) throws Exception {		
			// Null input returns null before the mode is checked.
			byte[] result = null;
			
			if (data == null)
			{
				return result;
			}
				
			// Any other mode, such as WRAP_MODE, is rejected.
			if ((mode != Cipher.ENCRYPT_MODE) && (mode != Cipher.DECRYPT_MODE) )
			{
				throw new Exception("Invalid transformation mode specifed");
			}
			try {
				Cipher cipher = Cipher.getInstance(this.keyGenAlgorithm);
				IvParameterSpec ivSpec = new IvParameterSpec(this.iv);
				byte[] tripleDesKeyData = this.key;
				SecretKey myTripleDesKey = new SecretKeySpec(tripleDesKeyData, "DESede");
				cipher.init(mode, myTripleDesKey, ivSpec);
				// With NoPadding the input length must be a multiple of 8 bytes: 16 bytes works,
				// while 10 bytes makes doFinal throw.
				result = cipher.doFinal(data);
			} catch (Exception e) {
				System.out.println("encryption error occurs:"+e.getMessage());
				throw e;
			} 
			return result;
	}

	/**
	 * Intentionally empty: the key and IV are fixed, so nothing needs to be set up.
	 */
	@Override
	public void initialize(Object obj) throws Exception {		
		
	}
	
	/**
	 * The first three characters give the length as a decimal number, for example "005hello world"
	 * returns "hello". The input needs at least three characters and at least that many characters
	 * after the prefix.
	 */
	public static String getDataByLength(String pwd)
	{
		String lengthPrefix = pwd.substring(0,3);
		String remainder = pwd.substring(3);
		int len = Integer.parseInt(lengthPrefix);
		return remainder.substring(0, len);
		
	}
	
	/**
	 * Reads two hex digits per byte; a trailing odd digit is ignored. For example, "0aFF" gives
	 * {0x0a, (byte)0xff}.
	 */
	public static byte[] hexString2Bytes(String hexString){
        byte[] bytes = new byte[hexString.length() / 2];
        
       
        for(int i = 0, h = 0 ; i < bytes.length; i++, h+=2){
            bytes[i] = (byte)Integer.parseInt(hexString.substring(h, h + 2), 16);
        }
        
        
        return bytes;
    }
	private static void byte2hex(byte b, StringBuffer buf)
	{
    	char[] hexChars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                          'A', 'B', 'C', 'D', 'E', 'F' };
    	// Masking before the shift avoids sign extension: (byte)0xAB gives high=10 and low=11,
    	// which append "AB".
    	int high = ((b & 0xf0) >> 4);
    	int low = (b & 0x0f);
    		buf.append(hexChars[high]);
    		buf.append(hexChars[low]);
	}
	private static String toHexString(byte[] block) {
	    return toHexString(block, false);
	}
	private static String toHexString(byte[] block, boolean pretty) {
	    StringBuffer buf = new StringBuffer();
	     int len = block.length;
	
	     for (int i = 0; i < len; i++) {
	            byte2hex(block[i], buf);
	            // With pretty set, colons go between bytes only, so {0x01, 0x02} becomes "01:02".
	            if (i < len - 1 && pretty) {
	                buf.append(":");
	           }
	     }
	
	     return buf.toString();
	}
	
	public static void main(String[] args) {
		//encrypt the data , return hex value of the result
		// decrypt the hex value
		
		String encryptArgs="-e";
		String decrypArgs="-d";
		String data=null;
		// Stays 0 if neither -e nor -d is given; then neither branch below runs, and nothing is
		// printed inside the try.
		int mode=0;
 		Ops3DES des3 = new Ops3DES();
	   
	      for (int i=0; i<args.length; i++) {           
	           if (args[i].equals(encryptArgs)){
	        	   mode = Cipher.ENCRYPT_MODE;
	           } else if (args[i].equals(decrypArgs)) {
	        	   mode = Cipher.DECRYPT_MODE;
	           } else {
	           // Every argument that is not a flag overwrites data, so the last one wins.
	           data = args[i];
	           }
	      }    
	      System.out.println("data="+data);
	      System.out.println("transform Mode = "+mode);
	 	try {
	      // At least two arguments are needed, normally a flag plus the data.
	      if ( args.length >= 2 ) {
	    	  if(mode == Cipher.ENCRYPT_MODE){
	    		  System.out.println("input data="+data);
	    		  byte[] toutput = null;
	    		  byte[] tinput = null;
    			  if(data != null){    			  
    				  // Uses the platform default charset, and the byte count must be a multiple
    				  // of 8 for transform to succeed.
    				  tinput = data.getBytes();
    			  }
    			  toutput = des3.transform(tinput, mode);
    			  System.out.println("encrypted password = "+toHexString(toutput, false));//return the encrypted data in hex
    			  // Decrypts the result right away so the round trip can be checked against the
    			  // input.
    			  toutput = des3.transform(toutput, Cipher.DECRYPT_MODE);
    			  System.out.println("decrypted data="+(new String(toutput)));
    		  } else if( mode == Cipher.DECRYPT_MODE){
    			 
    			  // In decrypt mode the data is the hex text that encrypt mode prints.
    			  byte[] tinput = hexString2Bytes(data);    			 
    			  byte[] toutput = des3.transform(tinput, mode);
    			  System.out.println("decrypted password = "+(new String(toutput)));
    		  }
	     } else  System.err.println("Usage passwords [-e|-d ");
	   } catch (Exception e) {
			System.out.println("error:" + e.getMessage());
			System.exit(-1);
	   }
	   System.exit(0);
	}
}
