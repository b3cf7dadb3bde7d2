package utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in CBC mode with PKCS5 padding and a fixed key and IV, so the same input always gives
 * the same output; the cipher text is returned as Base64 without line breaks.
 */
public class AesHelper {
    private static final byte[] KEY = "cbx7Solitaire#K1".getBytes(StandardCharsets.UTF_8);
    private static final byte[] IV = "cbx7Solitaire#V1".getBytes(StandardCharsets.UTF_8);

    private final Cipher cipher;

    public AesHelper() throws Exception {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
    }

    public String encrypt(byte[] data) throws Exception {
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }
}
