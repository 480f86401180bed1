package com.cyroza.engine.crypto;

import java.security.Key;

public interface Decryptor {
    String decrypt(String base64, Key key);
}
