/*
 * Keeps one device id in a static cache and in two copies of a fixed-name file, one in the app's
 * private files and one under the external storage Android folder. getUdid tries the cache, then
 * the private copy, then the external copy, and copies whichever it finds to the other place. When
 * neither file has an id, it generates an uppercase random UUID and writes it to both.
 * readUdidFile accepts only a first line with five dash-separated parts, writeUdidFile replaces a
 * file's content, and getUdid128 trims or zero-pads the id to 128 characters.
 */
package com.cyroza.engine.identity;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.cyroza.engine.util.FileUtils;
import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

/**
 * udid管理类，从本地文件读取 udid，读取不到则生成随机 udid
 */
public final class UdidProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static String cachedDeviceId = "";
    private static String cachedKey = "";
    private static String cachedRandomIdBackup = "";
    private static String cachedSerial = "";
    private static String cachedToken = "";
    private static String cachedUdid = "";
    /**
     * Computed once when the class loads, from the external storage root at that moment.
     */
    private static final String storageDir = (Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android");
    private static int version = 1;

    /**
     * Synchronized on the class, so a second caller waits for the first to fill the cache instead
     * of generating and writing a different random id.
     */
    public static synchronized String getUdid(Context context) {
        // When the PatchProxy hook reports the call as supported, its result replaces the method
        // body; every method here starts the same way.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1244, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The error marker is never treated as a cached id, so a call that failed earlier is
        // retried.
        if (!TextUtils.isEmpty(cachedUdid) && !"ERROR_RANDOMID".equals(cachedUdid)) {
            return cachedUdid;
        }
        // A null context returns the marker without caching anything, so a later call with a
        // context can still succeed.
        if (context == null) {
            return "ERROR_RANDOMID";
        }
        // 优先读取应用私有目录中的文件，并同步到外部存储的备份文件
        File internalFile = context.getFileStreamPath(".iacovnfld.");
        String internalUdid = readUdidFile(internalFile);
        if (!TextUtils.isEmpty(internalUdid)) {
            File externalFile = new File(storageDir, ".iacovnfld.");
            String externalUdid = readUdidFile(externalFile);
            // The external copy is rewritten when it is missing, fails validation or differs, so
            // the private copy always wins.
            if (TextUtils.isEmpty(externalUdid) || !externalUdid.equals(internalUdid)) {
                writeUdidFile(externalFile, internalUdid);
            }
            cachedUdid = internalUdid;
            return internalUdid;
        }
        // 私有目录没有时，从外部存储的备份恢复
        String externalUdid = readUdidFile(new File(storageDir, ".iacovnfld."));
        if (!TextUtils.isEmpty(externalUdid)) {
            // The private copy is restored from the backup so the next call finds it directly.
            writeUdidFile(internalFile, externalUdid);
            cachedUdid = externalUdid;
            return externalUdid;
        }
        // 都没有时生成随机 udid 并写入两处
        String randomId = UUID.randomUUID().toString();
        String udid;
        if (TextUtils.isEmpty(randomId)) {
            udid = "";
        } else {
            // A UUID has five dash groups, so the stored value passes readUdidFile's check. The
            // write results are ignored, and the id is cached even if both writes fail.
            udid = randomId.toUpperCase(Locale.getDefault());
            writeUdidFile(internalFile, udid);
            writeUdidFile(new File(storageDir, ".iacovnfld."), udid);
        }
        if (!TextUtils.isEmpty(udid)) {
            cachedUdid = udid;
            return udid;
        }
        return "ERROR_RANDOMID";
    }

    private static String readUdidFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 1243, new Class[]{File.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        } else if (!file.exists()) {
            return null;
        } else {
            String readFirstLine = FileUtils.readFirstLine(file.getAbsolutePath());
            // For example, "A-B-C-D-E" splits into 5 parts and passes, while "A-B-C-D" gives 4 and
            // is rejected.
            boolean valid = (TextUtils.isEmpty(readFirstLine) || readFirstLine.split("-").length != 5) ? false : true;
            return valid ? readFirstLine : null;
        }
    }

    private static boolean writeUdidFile(File file, String udid) {
        boolean written = true;
        IOException exception;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file, udid}, null, changeQuickRedirect, true, 1242, new Class[]{File.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // The old file is deleted first, so the file ends up holding only the new id.
        if (file.exists()) {
            file.delete();
        }
        BufferedWriter bufferedWriter = null;
        try {
            file.createNewFile();
            BufferedWriter openedWriter = new BufferedWriter(new FileWriter(file));
            try {
                openedWriter.write(udid);
                bufferedWriter = openedWriter;
            } catch (IOException writeException) {
                exception = writeException;
                bufferedWriter = openedWriter;
                Logger.error("AVLUDID", "write file meet exception", exception);
                written = false;
                IOUtils.closeQuietly(bufferedWriter);
                return written;
            } catch (Throwable throwable) {
                bufferedWriter = openedWriter;
                IOUtils.closeQuietly(bufferedWriter);
                throw throwable;
            }
        } catch (IOException openException) {
            exception = openException;
            Logger.error("AVLUDID", "write file meet exception", exception);
            written = false;
            IOUtils.closeQuietly(bufferedWriter);
            return written;
        }
        IOUtils.closeQuietly(bufferedWriter);
        return written;
    }

    public static String getUdid128(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 1245, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String udid = getUdid(context);
        // Ids longer than 128 characters keep only their first 128.
        if (udid.length() > 128) {
            return udid.substring(0, 128);
        }
        StringBuilder stringBuilder = new StringBuilder();
        // This builds the format "%128s", which left-pads with spaces to width 128. Every space
        // then becomes '0', so a 36-character UUID gets 92 leading zeros, and the 14-character
        // error marker gets 114.
        stringBuilder.append(new StringBuilder("%").append(128).append("s").toString());
        return String.format(stringBuilder.toString(), udid).replace(" ", "0");
    }
}
