/*
 * Abstract source of a Decryptor; getInstance returns a new AES factory on every call, so each
 * caller gets its own decryptor.
 */
package com.cyroza.engine.crypto;

/**
 * Abstraction of a crypto algorithm
 */
public abstract class CryptoFactory {

    CryptoFactory() {
    }

    public abstract Decryptor getDecryptor();

    public static CryptoFactory getInstance() {
        return new AesCryptoFactory();
    }
}
