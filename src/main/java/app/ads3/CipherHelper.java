/*
 * Wraps one AES/CBC/PKCS5Padding cipher: init builds it for a mode, key and IV, and doFinal runs
 * it over a whole input in one pass.
 */
package app.ads3;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC 加解密
 */
public final class CipherHelper {
    public Cipher cipher;

    /**
     * init must run before doFinal, or cipher is still null; the key needs a valid AES length and
     * the IV 16 bytes, or init throws.
     */
    public void init(int mode, byte[] key, byte[] iv) throws InvalidKeyException, InvalidAlgorithmParameterException {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (GeneralSecurityException e) {
            // A missing algorithm is rethrown unchecked, so callers handle only key and IV errors.
            throw new IllegalStateException(e);
        }
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
    }

    public byte[] doFinal(byte[] input) throws BadPaddingException, IllegalBlockSizeException {
        return cipher.doFinal(input);
    }
}
