package com.cyroza.engine.util;


import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.Writer;

/**
 * IO utilities
 */
public final class IOUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "IOUtils";

    /**
     * Read the content of the specified stream into the string
     *
     * @param in          The specified stream
     * @param charsetName The specified charset
     * @return The string for the stream
     * @throws IOException
     */
    public static String readStreamToString(InputStream in, String charsetName) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{in, charsetName}, null, changeQuickRedirect, true, 1141, new Class[]{InputStream.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringWriter writer = new StringWriter();
        // The input stream is always closed before returning, even on failure, so callers must not
        // reuse it.
        try {
            copyStream(in, writer, charsetName);
            return writer.toString();
        } finally {
            closeQuietly(in);
            closeQuietly(writer);
        }
    }

    /**
     * Copy the content of the input stream into the output writer
     *
     * @param input    Input stream
     * @param output   Output writter
     * @param encoding The target character encoding
     * @throws IOException
     */
    private static void copyStream(InputStream input, Writer output, String encoding) throws IOException {
        if (PatchProxy.proxy(new Object[]{input, output, encoding}, null, changeQuickRedirect, true, 1142, new Class[]{InputStream.class, Writer.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null encoding falls back to UTF-8, while an unknown encoding name throws
        // UnsupportedEncodingException.
        InputStreamReader reader = new InputStreamReader(input, encoding == null ? "utf-8" : encoding);
        // Reads in 8192-char chunks until read returns -1.
        char[] buffer = new char[8192];
        while (true) {
            int inSize = reader.read(buffer);
            if (inSize != -1) {
                output.write(buffer, 0, inSize);
            } else {
                return;
            }
        }
    }

    /**
     * Write the specified byte array into the file
     *
     * @param bytes  The byte array
     * @param file   The target file
     * @param append True to append the bytes into the end of file
     * @throws IOException
     */
    public static void writeBytes(byte[] bytes, File file, boolean append) throws IOException {
        if (PatchProxy.proxy(new Object[]{bytes, file, Byte.valueOf(append ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 1145, new Class[]{byte[].class, File.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        FileOutputStream out = null;
        try {
            // With append false, an existing file is truncated. The stream is closed even if the
            // write fails.
            out = new FileOutputStream(file, append);
            out.write(bytes);
            out.flush();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Read the content of file into byte array
     *
     * @param file The target file
     * @return The read byte array
     * @throws IOException
     */
    public static byte[] readFileBytes(File file) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1143, new Class[]{File.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[((int) file.length())];
            in.read(buffer);
            return buffer;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Read the first 4 bytes of the specified file
     *
     * @param file The target file
     * @return The read byte array
     * @throws IOException
     */
    public static byte[] readFileHeader(File file) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1144, new Class[]{File.class}, byte[].class);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // If the file holds fewer than four bytes, the remaining entries of the array stay
            // zero.
            byte[] buffer = new byte[4];
            in.read(buffer, 0, 4);
            return buffer;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Accepts null. IOException is logged, and the linkage errors NoSuchMethodError and
     * VerifyError are swallowed. Other runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 1146, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            Logger.log(TAG, "close meets exception", ioe);
        } catch (NoSuchMethodError e) {
        } catch (VerifyError e) {
        }
    }
}
