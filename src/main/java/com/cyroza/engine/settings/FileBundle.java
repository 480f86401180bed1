/*
 * Wraps a list of files so callers can count them, read their names and open them by index; an
 * out-of-range index yields null. When replacement bytes are given, openStream reads the whole
 * file into memory and swaps a leading 4-byte header that equals the signature for those bytes.
 * Without replacement bytes it hands back the file stream directly. The two arrays are set once in
 * the constructor and shared by all calls.
 */
package com.cyroza.engine.settings;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public final class FileBundle {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw list whose elements are cast to File when read, so any other element type fails with
     * ClassCastException in fileName and openStream.
     */
    private final List files;
    private final byte[] replacement;
    private final byte[] signature;

    public FileBundle(List files, byte[] replacement, byte[] signature) {
        this.files = files;
        this.replacement = replacement;
        this.signature = signature;
    }

    private static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, changeQuickRedirect, true, 1343, new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final int size() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1344, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        List list = this.files;
        if (list != null) {
            return list.size();
        }
        // Returns -1 for a null list so callers can tell it apart from an empty bundle, which
        // reports 0.
        return -1;
    }

    public final String fileName(int index) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1345, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        List list = this.files;
        if (list != null && index >= 0 && index < list.size()) {
            return ((File) this.files.get(index)).getName();
        }
        return null;
    }

    /**
     * Opens the file at the given index. When a replacement header is set, a leading
     * 4-byte header equal to the signature is swapped for the replacement bytes.
     * Returns null if the index is out of range or reading fails.
     */
    public final InputStream openStream(int index) throws FileNotFoundException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1346, new Class[]{Integer.TYPE}, InputStream.class);
        if (proxy.isSupported) {
            return (InputStream) proxy.result;
        }
        List list = this.files;
        if (list != null && index >= 0 && index < list.size()) {
            File file = (File) this.files.get(index);
            if (this.replacement == null) {
                // In this branch a missing file throws FileNotFoundException to the caller, who
                // also owns closing the returned stream. In the replacement branch the same
                // failure is caught and returns null.
                return new FileInputStream(file);
            }
            FileInputStream fileInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                fileInputStream = new FileInputStream(file);
                byte[] header = new byte[4];
                int headerLength = fileInputStream.read(header);
                // A swap needs the first read to return exactly 4 bytes that match the signature.
                // With a null signature Arrays.equals is false and the header is copied through.
                // Example: a 10-byte file starting with the signature and a 6-byte replacement
                // yields a 12-byte stream.
                if (headerLength == 4 && Arrays.equals(this.signature, header)) {
                    byteArrayOutputStream.write(this.replacement);
                } else if (headerLength > 0) {
                    byteArrayOutputStream.write(header, 0, headerLength);
                }
                byte[] buffer = new byte[5120];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                byteArrayOutputStream.flush();
                return new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Runs on the return paths of both success and failure, so the file handle is
                // released here; the returned ByteArrayInputStream holds no file handle.
                closeQuietly(fileInputStream);
                closeQuietly(byteArrayOutputStream);
            }
        }
        return null;
    }
}
