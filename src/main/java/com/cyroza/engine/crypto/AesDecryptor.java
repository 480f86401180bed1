/*
 * Decrypts Base64 text with an AesKey. Each instance caches one Cipher and rebuilds it only when
 * the key or IV differs from the last one used. Base64 decoding runs outside the lock. Cipher
 * setup and doFinal run together under the instance lock, so a concurrent call cannot swap the
 * cipher between them.
 */
package com.cyroza.engine.crypto;

import android.util.Base64;

import com.cyroza.engine.util.HexXorDecoder;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * AES Decryptor
 */
public final class AesDecryptor implements Decryptor {

    private AesKey lastKey;
    private Cipher cipher;

    AesDecryptor() {
    }

    // The cipher is reused as long as the same key is passed in.
    private synchronized void initCipher(AesKey key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // AesKey.equals compares both the key and the IV, so a changed IV alone forces a new
        // cipher.
        if (cipher == null || !key.equals(lastKey)) {
            cipher = Cipher.getInstance(HexXorDecoder.decode("4145532f4342432f504b86905dc2f1fa5393319f"));
            cipher.init(Cipher.DECRYPT_MODE, key.getSecretKey(), key.getIv());
            lastKey = key;
        }
    }

    @Override
    public final String decrypt(String base64, Key key) {
        // A key of any other type yields null rather than an exception, the same result as a
        // failed decryption.
        if (!(key instanceof AesKey)) {
            return null;
        }

        AesKey aesKey = (AesKey) key;
        try {
            byte[] encoded;
            byte[] plain;
            encoded = Base64.decode(base64, Base64.NO_WRAP);
            synchronized (this) {
                initCipher(aesKey);
                plain = cipher.doFinal(encoded);
            }
            return new String(plain);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
