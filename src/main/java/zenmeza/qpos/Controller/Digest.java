/*
 * Returns the raw MD5 or SHA digest of a byte array through the JDK MessageDigest, creating a
 * fresh instance on each call.
 */
package zenmeza.qpos.Controller;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {

	public static byte[] encryptMD5(byte[] data) throws NoSuchAlgorithmException {
	    MessageDigest md = MessageDigest.getInstance("MD5");
		md.update(data);
		byte b[] = md.digest();
	    return b;
	}
	
	 /**
	  * "SHA" is the standard JCA name for SHA-1, so the result is 20 bytes, against 16 from
	  * encryptMD5.
	  */
	 public static byte[] encryptSHA(byte[] data) throws NoSuchAlgorithmException {
	   
	         MessageDigest sha = MessageDigest.getInstance("SHA");
	         sha.update(data);
	        return sha.digest();
	 
	 }
	
}
