/*
 * Holds two static string helpers. One gzips a string in memory and Base64-encodes the bytes as a
 * single line. The other returns the SHA-1 digest of a string as lowercase hex.
 */
package clean;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPOutputStream;

public class DigestUtils {
    public static String compressToBase64(String data) {
        // Null or empty input returns null, and so does any IOException caught below, so callers
        // must handle a null result.
        if (TextUtils.isEmpty(data)) return null;
        try {
            ByteArrayOutputStream memStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOut = new GZIPOutputStream(memStream);
            gzipOut.write(data.getBytes());
            // Closing the gzip stream writes its trailer, so reading memStream before this point
            // would give incomplete data.
            gzipOut.close();
            byte[] compressed = memStream.toByteArray();
            memStream.flush();
            memStream.close();
            return Base64.encodeToString(compressed, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String sha1Hex(String input) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA1");
        byte[] hash = md.digest(input.getBytes());
        StringBuffer hexBuf = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so each
            // byte gives exactly two digits: 0x0A becomes 0x10A, then "10a", then "0a".
            hexBuf.append(Integer.toString((hash[i] & 0xFF) + 0x100, 16).substring(1));
        }
        return hexBuf.toString();
    }
}
