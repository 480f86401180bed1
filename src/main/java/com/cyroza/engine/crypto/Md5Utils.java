/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as hex text through one
 * shared toHex routine. Failures are caught and printed rather than thrown. Depending on the
 * method, callers get an empty string or null instead of an exception.
 */
package com.cyroza.engine.crypto;

import android.text.TextUtils;

import com.cyroza.engine.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class Md5Utils {

    /**
     * These digits are uppercase, so toHex output is already uppercase and fileMd5Upper's extra
     * toUpperCase leaves it unchanged.
     */
    private static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F' };

    public static String md5(String src) {
        // Null and empty input both return an empty string, the same result as a failure, so
        // callers cannot tell these cases apart.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII text can hash differently on devices
            // with different defaults.
            digest.update(src.getBytes(Charset.defaultCharset()));
            byte[] bytes = digest.digest();
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String md5(byte[] input) {
        if (input == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            byte[] bytes = digest.digest();
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the middle 16 hex characters of the MD5 of the given string.
     */
    public static String md5Short(String src) {
        String result = md5(src);
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        // A full digest is 32 hex characters, so this substring stays in range once the empty case
        // has been handled.
        return result.substring(8, 24);
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder ret = new StringBuilder(bytes.length << 1);
        for (int i = 0; i < bytes.length; ++i) {
            // The high nibble comes first; for example byte 0xA7 (-89) gives index 10 and then 7,
            // appending "A7".
            ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }

    public static String fileMd5Upper(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        MessageDigest messagedigest;
        RandomAccessFile randomAccessFile = null;
        try {
            messagedigest = MessageDigest.getInstance("MD5");
            randomAccessFile = new RandomAccessFile(new File(filePath), "r");
            int len;
            // Reads in 128 KiB chunks, and only the len bytes actually read are fed to the digest.
            final int BUFFER_SIZE = 128 * 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            while ((len = randomAccessFile.read(buffer)) != -1) {
                messagedigest.update(buffer, 0, len);
            }
            String result = toHex(messagedigest.digest());
            return result.toUpperCase(Locale.getDefault());

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached after any caught failure, including a missing file; by then the finally block
        // has already closed the file.
        return null;
    }

    /**
     * Unlike fileMd5Upper, a null path is not checked first; any failure, including a null or
     * missing path, is caught and returns an empty string.
     */
    public static String fileMd5(String filePath) {
        int len;
        byte[] buffer = new byte[1024];
        MessageDigest digest;
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(filePath);
                digest = MessageDigest.getInstance("MD5");
                // With a non-empty buffer, read never returns 0, so this loop ends only at end of
                // file, when read returns -1.
                while((len = fis.read(buffer)) > 0) {
                    digest.update(buffer, 0, len);
                }
                return toHex(digest.digest());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Called even when fis is still null because opening the file failed.
            IOUtils.closeQuietly(fis);
        }
        return "";
    }
}
