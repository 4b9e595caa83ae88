/*
 * Encrypts and decrypts with Triple DES (DESede), using the key bytes as given and the provider's
 * default mode and padding. main shows a round trip of a test string.
 */
package zenmeza.qpos.Controller;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ThreeDES {
    public static byte[] decryptMode(byte[] keybyte, byte[] src)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // 生成密钥
        SecretKey deskey = new SecretKeySpec(keybyte, "DESede");
        // 解密
        Cipher c1 = Cipher.getInstance("DESede");
        // Each call builds a fresh key and Cipher. The key must be a valid DESede length, such as
        // the 24 bytes main supplies, or init throws InvalidKeyException.
        c1.init(Cipher.DECRYPT_MODE, deskey);
        return c1.doFinal(src);
    }
    public static byte[] encryptMode(byte[] keybyte, byte[] src)
            throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // 生成密钥
        SecretKey deskey = new SecretKeySpec(keybyte, "DESede");
        // 加密
        Cipher c1 = Cipher.getInstance("DESede");
        c1.init(Cipher.ENCRYPT_MODE, deskey);
        return c1.doFinal(src);
    }

    public static void main(String[] args) throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        final byte[] keyBytes = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00 }; // 24bytes
        // 加密数据

        String szSrc = "This is a 3DES test. 测试";
        System.out.println("加密前的字符串:" + "This is a 3DES test. 测试");

        byte[] encoded = encryptMode(keyBytes, szSrc.getBytes());//加密后
        // The ciphertext is printed through new String, so it shows as arbitrary characters rather
        // than readable text.
        System.out.println("加密后的字符串:" + new String(encoded));

        // 解密
        byte[] srcBytes = decryptMode(keyBytes, encoded);//解密前
        // Decrypting with the same key restores the original bytes. getBytes and new String share
        // the default charset, so the printed text matches the input.
        System.out.println("解密后的字符串:" + (new String(srcBytes)));
    }
}
