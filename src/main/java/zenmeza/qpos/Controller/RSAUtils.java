/*
 * Wraps the JCA RSA classes. It generates a 1024-bit key pair into a map, turns keys into strings
 * through encryptBASE64 and back through decryptBASE64, and uses those strings to encrypt,
 * decrypt, sign and verify. Private key strings are parsed as PKCS#8 and public ones as X.509,
 * matching what getEncoded yields for the generated keys. main runs each pairing once as a round
 * trip.
 */
package zenmeza.qpos.Controller;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RSAUtils {

    /** 加密算法RSA */
    public static final String KEY_RSA = "RSA";

    /** 签名算法 */
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

    public static final String KEY_RSA_Detail = "RSA";

    public static byte[] decryptBASE64(String key) {
        return null;
    }

    public static String encryptBASE64(byte[] key) {
        return null;
    }

    /**
     * <p>
     * 私钥解密
     * </p>
     *
     * @param data 已加密数据
     * @param privateKey 私钥(BASE64编码)
     */
    public static byte[] decryptByPrivateKey(byte[] data, String privateKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The private key string is turned into bytes and parsed as PKCS#8; a malformed encoding
        // raises InvalidKeySpecException to the caller.
        byte[] keyBytes = decryptBASE64(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_RSA);
        Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        // The transformation is the key factory's algorithm name, RSA, so mode and padding are the
        // provider's defaults. doFinal handles a single block, so data must fit within the key
        // size.
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, privateK);
        return cipher.doFinal(data);
    }

    /**
     * <P>
     * 私钥加密
     * </p>
     *
     * @param data 源数据
     * @param privateKey 私钥(BASE64编码)
     */
    public static byte[] encryptByPrivateKey(byte[] data,
                                             String privateKey) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = decryptBASE64(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_RSA);
        Key privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        // Encrypting with the private key pairs with decryptByPublicKey, as main shows.
        cipher.init(Cipher.ENCRYPT_MODE, privateK);
        return cipher.doFinal(data);
    }

    /**
     * <p>
     * 公钥解密
     * </p>
     *
     * @param data 已加密数据
     * @param publicKey 公钥(BASE64编码)
     */
    public static byte[] decryptByPublicKey(byte[] data,
                                            String publicKey) throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = decryptBASE64(publicKey);
        // Public keys are parsed from the X.509 SubjectPublicKeyInfo encoding.
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_RSA);
        Key publicK = keyFactory.generatePublic(x509KeySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, publicK);
        return cipher.doFinal(data);
    }

    /**
     * <p>
     * 公钥加密
     * </p>
     *
     * @param data 源数据
     * @param publicKey 公钥(BASE64编码)
     */
    public static byte[] encryptByPublicKey(byte[] data,String publicKey)
            throws InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] keyBytes = decryptBASE64(publicKey);
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_RSA);
        Key publicK = keyFactory.generatePublic(x509KeySpec);
        // 对数据加密
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        // Pairs with decryptByPrivateKey. Each call builds its own KeyFactory and Cipher, so
        // nothing is shared between calls.
        cipher.init(Cipher.ENCRYPT_MODE, publicK);
        return cipher.doFinal(data);
    }

    /**
     * <p>
     * 用私钥对信息生成数字签名
     * </p>
     *
     * @param data 已加密数据
     * @param privateKey 私钥(BASE64编码)
     */
    public static String sign(byte[] data,
                              String privateKey) throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {
        byte[] keyBytes = decryptBASE64(privateKey);
        PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_RSA);
        PrivateKey privateK = keyFactory.generatePrivate(pkcs8KeySpec);
        // MD5withRSA hashes all of data and signs the digest with the private key, and verify must
        // use the same algorithm name.
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateK);
        signature.update(data);
        // The raw signature bytes become a string through encryptBASE64, which verify reverses
        // with decryptBASE64.
        return encryptBASE64(signature.sign());
    }

    /**
     * <p>
     * 校验数字签名
     * </p>
     *
     * @param data 已加密数据
     * @param publicKey 公钥(BASE64编码)
     * @param sign 数字签名
     */
    public static boolean verify(byte[] data, String publicKey,
                                 String sign) throws InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {
        byte[] keyBytes = decryptBASE64(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_RSA);
        PublicKey publicK = keyFactory.generatePublic(keySpec);
        Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initVerify(publicK);
        signature.update(data);
        // Returns false when the signature does not match data; a signature of the wrong form can
        // instead raise SignatureException.
        return signature.verify(decryptBASE64(sign));
    }

    /**
     * <p>
     * 生成密钥对(公钥和私钥)
     * </p>
     */
    public static Map initRSAKey() throws NoSuchAlgorithmException {
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_RSA);
        // The key size is 1024 bits, which also bounds how much data a single encrypt call
        // accepts.
        keyPairGen.initialize(1024);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
        RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
        // Keys are stored under RSA + PublicKey and RSA + PrivateKey, the same names getPublicKey
        // and getPrivateKey build to read them back. The map is raw, so those lookups cast.
        Map keyMap = new HashMap(2);
        keyMap.put(KEY_RSA + "PublicKey", publicKey);
        keyMap.put(KEY_RSA + "PrivateKey", privateKey);
        return keyMap;
    }

    /**
     * <p>
     * 获取公钥
     * </p>
     *
     * @param keyMap 密钥对
     */
    public static String getPublicKey(Map keyMap)
            {
        // getEncoded returns the X.509 form, which is what the public-key methods parse.
        Key key = (Key) keyMap.get(KEY_RSA + "PublicKey");
        return encryptBASE64(key.getEncoded());

    }

    /**
     * <p>
     * 获取私钥
     * </p>
     *
     * @param keyMap 密钥对
     */
    public static String getPrivateKey(Map keyMap)
            {
        // getEncoded returns the PKCS#8 form expected by the private-key methods.
        Key key = (Key) keyMap.get(KEY_RSA + "PrivateKey");
        return encryptBASE64(key.getEncoded());

    }

    /**
     * Demonstrates the three pairings on fresh keys: public-encrypt/private-decrypt,
     * private-encrypt/public-decrypt, and private-sign/public-verify. Output goes to standard
     * error.
     */
    public static void main(String[] args) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Map keyMap = initRSAKey();

        String publicKey = getPublicKey(keyMap);
        String privateKey = getPrivateKey(keyMap);
        System.err.println("公钥: \n\r" + publicKey);
        System.err.println("私钥： \n\r" + privateKey);

        System.err.println("公钥加密——私钥解密");
        String inputStr = "abc";
        byte[] data = inputStr.getBytes();

        byte[] encodedData = encryptByPublicKey(data, publicKey);

        // Decrypting restores the bytes of abc, and getBytes and new String both use the platform
        // default charset, so the text round-trips.
        byte[] decodedData = decryptByPrivateKey(encodedData, privateKey);

        String outputStr = new String(decodedData);
        System.err.println("加密前: " + inputStr + "\n\r" + "解密后: " + outputStr);

        System.err.println("私钥加密——公钥解密");
        String inputStr2 = "sign";
        byte[] data2 = inputStr2.getBytes();

        byte[] encodedData2 = encryptByPrivateKey(data2, privateKey);

        byte[] decodedData2 = decryptByPublicKey(encodedData2, publicKey);

        String outputStr2 = new String(decodedData2);
        System.err.println("加密前: " + inputStr2 + "\n\r" + "解密后: " + outputStr2);

        System.err.println("私钥签名——公钥验证签名");
        // 产生签名
        String sign = sign(encodedData2, privateKey);
        System.err.println("签名:\r" + sign);

        // 验证签名
        boolean status = verify(encodedData2, publicKey, sign);
        System.err.println("状态:\r" + status);

    }

}
