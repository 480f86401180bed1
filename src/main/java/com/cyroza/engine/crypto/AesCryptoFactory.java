/*
 * Builds AesKey objects from raw key and IV bytes and supplies this factory's AES decryptor.
 */
package com.cyroza.engine.crypto;

import javax.crypto.spec.SecretKeySpec;

/**
 * AES based CryptoFactory
 */
public final class AesCryptoFactory extends CryptoFactory {

    private Decryptor decryptor;

    AesCryptoFactory() {
    }

    public static AesKey createKey(byte[] key, byte[] iv) {
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        return new AesKey(secretKey, iv);
    }

    @Override
    public final Decryptor getDecryptor() {
        // Created on the first call, and every later call on this factory returns that same
        // instance.
        if (decryptor == null) {
            decryptor = new AesDecryptor();
        }
        return decryptor;
    }
}
