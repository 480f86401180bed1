/*
 * Pairs an AES SecretKeySpec with its IV bytes behind the Key interface, passing algorithm,
 * encoding and format through to the spec. Equality covers both parts, which lets AesDecryptor
 * tell when it must rebuild its cipher.
 */
package com.cyroza.engine.crypto;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES Key
 */
public final class AesKey implements Key {

    private final byte[] iv;
    private final SecretKeySpec secretKey;

    AesKey(SecretKeySpec key, byte[] iv) {
        // The array is stored as given, so later changes by the caller show up in getIv, equals
        // and hashCode.
        this.iv = iv;
        this.secretKey = key;
    }

    public final IvParameterSpec getIv() {
        return new IvParameterSpec(iv);
    }

    public final SecretKeySpec getSecretKey() {
        return secretKey;
    }

    @Override
    public final String getAlgorithm() {
        return secretKey.getAlgorithm();
    }

    @Override
    public final byte[] getEncoded() {
        return secretKey.getEncoded();
    }

    @Override
    public final String getFormat() {
        return secretKey.getFormat();
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AesKey)) {
            return false;
        }
        AesKey key = (AesKey) other;
        return this.secretKey.equals(key.secretKey) && Arrays.equals(this.iv, key.iv);
    }

    @Override
    public final int hashCode() {
        // Combines both fields, just as equals compares both, so equal keys always get equal
        // hashes.
        return 31 * secretKey.hashCode() + Arrays.hashCode(iv);
    }
}
