/*
 * Encrypts a byte array with single DES in ECB mode without padding, keyed by the first eight
 * bytes of the given key, and returns null instead of throwing when any step fails.
 */
package zenmeza.qpos.Controller;

import zenmeza.qpos.Record.L;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

//DES加密算法实现类
final class DesCipher {

    public static byte[] encrypt(byte[] DesKey, byte[] Data)

    {

        byte[] rawKeyData = DesKey;

        byte[] encryptedData = null;

        try {
            SecureRandom sr = new SecureRandom();
            //创建密匙
            DESKeySpec dks = new DESKeySpec(rawKeyData);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // SecretKeyFactory.getInstance：返回实现指定密钥工厂的 SecretKeyFactory 对象。
            SecretKey key = keyFactory.generateSecret(dks);
            // SecretKeyFactory的generateSecret：根据密钥说明（关键材料）生成 SecretKey 对象。
            Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
            // Cipher.getInstance：返回实现指定转换的 Cipher 对象。
            cipher.init(Cipher.ENCRYPT_MODE, key, sr);
            // Cipher的init：用密钥和一组算法参数初始化此 cipher。
            encryptedData = cipher.doFinal(Data);
            // Cipher的doFinal：按单部分操作加密或解密数据，或者结束一个多部分操作。（加密或解密的数据取决于此 cipher 的初始化方式）。
        } catch (Exception e) {
            // Because NoPadding is used, Data must be a multiple of eight bytes long, and
            // Packet.computeMac always passes exactly eight. Any failure, including a key or data
            // of the wrong length, ends here and leaves the result null.
            L.e("DES算法，加密数据出错！");
        }

        return encryptedData;

    }
}
