package invoice;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密碼欄位的加解密: AES, 金鑰由 key (操作員編號) 的 SHA-256 前 16 位元組而來;
 * hex 為 true 時密文為十六進位, 否則為 Base64.
 */
public final class CipherUtil {
    private CipherUtil() {
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"), new IvParameterSpec(new byte[16]));
        return cipher;
    }

    public static String encrypt(String key, String text, boolean hex) throws Exception {
        byte[] data = cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
        return hex ? HexFormat.of().formatHex(data) : Base64.getEncoder().encodeToString(data);
    }

    public static String decrypt(String key, String text, boolean hex) throws Exception {
        byte[] data = hex ? HexFormat.of().parseHex(text) : Base64.getDecoder().decode(text);
        return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(data), "UTF-8");
    }
}
