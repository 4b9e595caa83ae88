/*
 * Encrypts and decrypts text with DES in ECB mode and PKCS5 padding through the standard Cipher
 * API. The String methods encode content and key as UTF-8 and call the byte-array encrypt or
 * decrypt, which both delegate to cipher. Ciphertext travels as Base64 text, and any exception is
 * swallowed with null returned. getKey produces an 8-character alphanumeric key.
 */
package com.ixrirel.boxpay.model.base.pub.security;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>
 * <b>类说明：<b>DES加密工具类
 * <p>
 */
public class DESUtil {
	/** 指定编码格式 **/
	public static final String CHAR_SET = "utf-8";
	
	/**
	 * 加密
	 * @param content 加密内容
	 * @param password 加密key
	 * @return 加密后的Base64字符串
	 */
	public static String encrypt(String content, String password) {   
		String base64String = null;
	    try {
	    	// 加密时使用的是utf-8编码
			byte[] bytesSource = content.getBytes(CHAR_SET);
			// The UTF-8 bytes of password become the raw DES key, so an 8-character ASCII key such
			// as one from getKey gives 8 key bytes.
			byte[] bytesEncrypted = encrypt(bytesSource, password.getBytes(CHAR_SET));
			base64String = Base64.encode(bytesEncrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    
	    return base64String;
	 }   
	 
	 /**
	  * 解密
	  * @param encryptedStr Base64字符串
	  * @param password 加密key
	  * @return 解密后的原字符串
	  */
	 public static String decrypt(String encryptedStr, String password) {	 
		String decryptStr = null;
		try {
			// This mirrors encrypt: Base64 text back to bytes, DES decrypt, then UTF-8 decode; a
			// padding failure from a wrong key or altered input is caught and yields null.
			byte[] bytesEncrypted = Base64.decode(encryptedStr);
			byte[] bytesSource = decrypt(bytesEncrypted, password.getBytes(CHAR_SET));
			decryptStr = new String(bytesSource,CHAR_SET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 return decryptStr;
	 }   
	
	public static byte[] encrypt(byte[] binfo, byte[] pinKey) throws Exception
	{
		return cipher(binfo, pinKey, Cipher.ENCRYPT_MODE, "DES/ECB/PKCS5Padding");
	}
	public static byte[] decrypt(byte[] binfo, byte[] pinKey) throws Exception
	{
		return cipher(binfo, pinKey, Cipher.DECRYPT_MODE, "DES/ECB/PKCS5Padding");
	}
	
	/**
	 * DES算法的核心
	 * @param binfo 原字节数组
	 * @param bkey 加秘key
	 * @param type 类型
	 * @param transformation  通过参数校验的模式，例如"DES/ECB/PKCS5Padding"
	 * @return 处理后的字节数组
	 * @throws Exception
	 */
	protected static byte[] cipher(byte[] binfo, byte[] bkey, int type,
			String transformation) throws Exception {
		// The part before the first slash, "DES" from "DES/ECB/PKCS5Padding", names the key spec
		// so the key and the cipher agree.
		String[] algs = transformation.split("/");
		SecretKey key = new SecretKeySpec(bkey, algs[0]);
		Cipher c1 = Cipher.getInstance(transformation);
		c1.init(type, key);
		
		return c1.doFinal(binfo);
	}
	
	/**
	 * 直接运行可以测试，Demo
	 * @param args
	 */
	public static void main(String[] args) {
		String test = "\u5a34\u5b2d\u762f1\u5a34\u5b2d\u762f2\u5a34\u5b2d\u762f3\u5a34\u5b2d\u762f4";
		String key = "12345678";   
		String str = encrypt(test, key);
		System.out.println(decrypt(str, key));
	}
    
    /**
     * 获取随机密钥(DES要求必须8个字节)
     * @return 8个字节的随机字符串
     */
    public static String getKey(){
    	SecureRandom random = new SecureRandom();
    	StringBuffer mKey = new StringBuffer();
    	// Each pass adds one character drawn uniformly from 62 alphanumerics, so the loop stops at
    	// exactly 8 ASCII characters, which is 8 bytes in UTF-8.
    	while(mKey.length()<8) {
    		String chars = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    		mKey.append(chars.charAt(random.nextInt(chars.length())));
    	}
    	return mKey.toString();
    }
}
