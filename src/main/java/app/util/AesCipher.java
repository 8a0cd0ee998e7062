/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, using a fixed key and IV, and
 * returns the plaintext decoded with the platform default charset.
 */
package app.util;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

    private static byte[] key = "zLi2U83B5iow66mp".getBytes();
    private static String algorithm = "AES";
    private static String transformation = "AES/CBC/PKCS5Padding";
    private static byte[] iv = "gu3rypjNasd3nLhZ".getBytes();

    public static String decrypt(String cipherString) throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        if (key == null) {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(algorithm);
            keyGenerator.init(128);
            SecretKey secretKey = keyGenerator.generateKey();
            key = secretKey == null ? null : secretKey.getEncoded();
        }
        SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
        Cipher cipher = Cipher.getInstance(transformation);
        // CBC needs an IV of exactly one 16-byte block; otherwise init throws
        // InvalidAlgorithmParameterException.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
        // The declared exceptions propagate to the caller; a wrong key or corrupted ciphertext
        // usually shows up as BadPaddingException during doFinal.
        byte[] plainBytes = cipher.doFinal(Base64.decode(cipherString, Base64.DEFAULT));
        return new String(plainBytes);
    }
}
