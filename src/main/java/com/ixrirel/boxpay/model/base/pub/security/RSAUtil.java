/*
 * Loads a PEM public key from assets as bare Base64, then RSA-encrypts text with PKCS#1 padding
 * and returns Base64 ciphertext. getPemKey's output is the form signWithPublicKey expects.
 */
package com.ixrirel.boxpay.model.base.pub.security;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import android.content.Context;

/**
 * <p>
 * <b>类说明：<b>RSA工具类
 * <p>
 */
public class RSAUtil {

	/**
	 * 读取assets中的PEM公钥
	 * @return 去掉BEGIN/END行及换行的Base64密钥，读取失败为null
	 */
	public static String getPemKey(Context context, String fileName) {
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "utf-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Any line starting with five dashes, such as the BEGIN and END markers, is
				// dropped. Every other line is trimmed and joined without separators.
				if (!line.startsWith("-----")) {
					sb.append(line.trim());
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return sb.toString();
	}

	/**
	 * 用公钥加密
	 * @param data 原文（utf-8编码）
	 * @param publicKey X.509公钥的Base64
	 * @return 密文的Base64
	 */
	public static String signWithPublicKey(String data, String publicKey) throws Exception {
		PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey)));
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// With PKCS#1 padding, the plaintext can be at most the key size in bytes minus 11, so
		// longer data makes doFinal throw.
		return Base64.encode(cipher.doFinal(data.getBytes(DESUtil.CHAR_SET)));
	}
}
