package com.cyroza.engine.crypto;

import java.security.Key;

import javax.crypto.Cipher;

public final class KeyUtil {
    // The signing key of the conf files belongs to the engine's maker and is not in this build.
    public static Key getKey() {
        return null;
    }

    public static byte[] encrypt(Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
