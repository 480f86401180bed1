/*
 * Encrypts files and wraps input streams for decryption with AES under a fixed built-in key. The
 * constructor builds one encrypt Cipher and one decrypt Cipher for the chosen transformation, and
 * both are kept for the object's lifetime. encryptFile pipes a file through a CipherOutputStream,
 * and createDecryptStream wraps a stream with the matching decrypt cipher. Any setup failure is
 * logged and rethrown as IllegalStateException, so construction either fully succeeds or fails.
 */
package com.cyroza.engine.crypto;

import com.cyroza.engine.util.Logger;
import com.cyroza.engine.util.HexUtils;
import com.cyroza.engine.util.HexXorDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesEncryptor {
    /**
     * IV_TRANSFORMATION is the only value for which the init methods also supply an IV; every
     * other transformation is initialized with the key alone.
     */
    public final static String DEFAULT_TRANSFORMATION = HexXorDecoder.decode("4145532f4543422f504b86905dc2f1fa5393319f");
    public final static String IV_TRANSFORMATION = HexXorDecoder.decode("4145532f4342432f504b86905dc2f1fa5393319f");

    private String transformation = DEFAULT_TRANSFORMATION;
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesEncryptor() {
        initEncryptCipher(transformation);
        initDecryptCipher(transformation);
    }

    /**
     * Any transformation other than IV_TRANSFORMATION is initialized without an IV parameter.
     */
    public AesEncryptor(String transformation) {
        this.transformation = transformation;
        initEncryptCipher(transformation);
        initDecryptCipher(transformation);
    }

    private void initEncryptCipher(String transformation) {
        try {
            // Each constructor calls this exactly once on a fresh object, so the cipher is always
            // built here.
            if (encryptCipher == null) {

                byte[] keyBytes = HexUtils.decodeHex("967834D8D7BFAD30E03BBBEA2BF8FDE2");

                SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");

                // getInstance reads the field while the IV check below reads the parameter; both
                // hold the same value because every constructor passes the field.
                encryptCipher = Cipher.getInstance(this.transformation);

                if (IV_TRANSFORMATION.equals(transformation)) {
                    // The IV is the bytes of the decoded string in the platform default charset,
                    // and AES needs exactly 16 of them.
                    byte[] iv = HexXorDecoder.decode("303030303030f4ee3ac1d1ac07ce67ae").getBytes();
                    IvParameterSpec ivParams = new IvParameterSpec(iv);
                    encryptCipher.init(Cipher.ENCRYPT_MODE, skey, ivParams);

                } else {
                    encryptCipher.init(Cipher.ENCRYPT_MODE, skey);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // Every checked failure is logged and wrapped in an unchecked exception, so a bad
            // transformation surfaces from the constructor.
            Logger.error("AesEncryptor", "initEnCipherSafe meets exception", e);
            throw new IllegalStateException(e);
        } catch (NoSuchPaddingException e) {
            Logger.error("AesEncryptor", "initEnCipherSafe meets exception", e);
            throw new IllegalStateException(e);
        } catch (InvalidKeyException e) {
            Logger.error("AesEncryptor", "initEnCipherSafe meets exception", e);
            throw new IllegalStateException(e);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.error("AesEncryptor", "initEnCipherSafe meets exception", e);
            throw new IllegalStateException(e);
        }
    }


    private void initDecryptCipher(String transformation) {
        try {
            if (decryptCipher == null) {
                byte[] keyBytes = HexUtils.decodeHex("967834D8D7BFAD30E03BBBEA2BF8FDE2");
                SecretKeySpec skey = new SecretKeySpec(keyBytes, "AES");
                decryptCipher = Cipher.getInstance(this.transformation);
                // This mirrors the encrypt setup with the same key and IV, so data written by
                // encryptFile can be read back through createDecryptStream.
                if (IV_TRANSFORMATION.equals(transformation)) {
                    byte[] iv = HexXorDecoder.decode("303030303030f4ee3ac1d1ac07ce67ae").getBytes();
                    IvParameterSpec ivParams = new IvParameterSpec(iv);
                    decryptCipher.init(Cipher.DECRYPT_MODE, skey, ivParams);
                } else {
                    decryptCipher.init(Cipher.DECRYPT_MODE, skey);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            Logger.error("AesEncryptor", "initDeCipherSafe meets exception", e);
            throw new IllegalStateException(e);
        } catch (NoSuchPaddingException e) {
            Logger.error("AesEncryptor", "initDeCipherSafe meets exception", e);
            throw new IllegalStateException(e);
        } catch (InvalidKeyException e) {
            Logger.error("AesEncryptor", "initDeCipherSafe meets exception", e);
            throw new IllegalStateException(e);
        } catch (InvalidAlgorithmParameterException e) {
            Logger.error("AesEncryptor", "initDeCipherSafe meets exception", e);
            throw new IllegalStateException(e);
        }
    }


    public final CipherInputStream createDecryptStream(InputStream is) {
        // The single decryptCipher is shared by every stream returned here, so two open streams
        // from one instance work on the same cipher state.
        return new CipherInputStream(is, decryptCipher);
    }

    /**
     * Copies one byte at a time and flushes after each write. Closing the CipherOutputStream
     * writes the final block. The outer finally closes the input even if opening the output fails.
     */
    public final void encryptFile(File inputFile, File outputFile) throws IOException {
        InputStream in = new FileInputStream(inputFile);
        try {
            OutputStream out = new FileOutputStream(outputFile);
            out = new CipherOutputStream(out, encryptCipher);
            try {
                int b;
                while ((b = in.read()) != -1) {
                    // The char cast keeps values in 0..255, and write(int) stores only the low
                    // eight bits, so each byte is copied unchanged.
                    out.write((char) b);
                    out.flush();
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

}
