/*
 * Holds SDK settings as a key-value map backed by an encrypted sdk.conf file, with sdk.conf.backup
 * and the use_sdk_backup_file preference as recovery state. get and put load the file lazily
 * through ConfParser whenever the map is empty; put changes only memory until update runs. update
 * serializes the map to a JSON temp file, copies the current conf to the backup, then encrypts the
 * temp into the conf behind a header and digest prefix, restoring from the backup when that fails.
 * loadConf reads the backup instead when the conf is missing or the preference says a bad conf
 * could not be removed; reload rereads the conf without that check.
 */
package com.cyroza.engine.config;

import android.text.TextUtils;
import android.util.Base64;

import com.cyroza.engine.crypto.AesEncryptor;
import com.cyroza.engine.crypto.KeyUtil;
import com.cyroza.engine.crypto.Md5Utils;
import com.cyroza.engine.util.ConfParser;
import com.cyroza.engine.util.FileUtils;
import com.cyroza.engine.util.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkConfig implements KeyValueStore {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copy-on-write, so notifyListeners can iterate without a lock even while the list changes.
     */
    private final List listeners = new CopyOnWriteArrayList();
    private final String confPath;
    /**
     * Guarded by this object's monitor: every method that touches it is synchronized, and
     * writeTempFile runs only inside the synchronized update.
     */
    private final Map values;
    private final String backupPath;
    private final Preferences prefs;

    public SdkConfig(String dir) {
        // Example: "/d" and "/d/" both give /d/sdk.conf with backup /d/sdk.conf.backup; a null dir
        // throws here.
        if (dir.endsWith(File.separator)) {
            dir = dir + "sdk.conf";
        } else {
            dir = dir + File.separator + "sdk.conf";
        }
        this.confPath = dir;
        this.values = new HashMap();
        this.backupPath = this.confPath + ".backup";
        // The recovery flag lives in the shared avl_conf preferences, so it survives restarts and
        // is read by loadConf on the next lazy load.
        this.prefs = new Preferences(AppContext.getInstance());
    }

    private File writeTempFile(String prefix, File directory) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{prefix, directory}, this, SdkConfig.changeQuickRedirect, false, 1715, new Class[]{String.class, File.class}, File.class);
        if (patchProxyResult.isSupported) {
            return (File) patchProxyResult.result;
        }
        FileOutputStream stream = null;
        File tempFile = null;
        boolean written = false;
        try {
            JSONObject json = new JSONObject();
            // putOpt does nothing when the value is null, so a key put with a null value is left
            // out of the written file.
            for (Map.Entry entry : (Set<Map.Entry>) this.values.entrySet()) {
                json.putOpt((String) entry.getKey(), entry.getValue());
            }

            json.toString(4);
            // The temp file sits in the conf file's own directory, with the conf file name as
            // prefix and, because the suffix is null, a .tmp ending.
            tempFile = File.createTempFile(prefix, null, directory);
            stream = new FileOutputStream(tempFile);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            stream.write(json.toString().getBytes());
            written = true;
        } catch (JSONException | IOException e) {
            // the partial temp file is removed below
        } finally {
            closeQuietly(stream);
        }

        if (written) {
            return tempFile;
        }
        // On failure a partly written temp file is deleted, and null tells update to stop before
        // touching the conf or the backup.
        if (tempFile != null && !tempFile.delete()) {
            tempFile.getAbsolutePath();
        }

        return null;
    }

    private static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(new Object[]{closeable}, null, SdkConfig.changeQuickRedirect, true, 1717,
                new Class[]{Closeable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null is accepted, so callers can pass streams that were never opened.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.d("safeClose fail");
            }
        }

    }

    private boolean encryptToFile(File source, File target) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{source, target}, this, changeQuickRedirect, false, 1716, new Class[]{File.class, File.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        FileInputStream stream = null;
        boolean success = false;
        RandomAccessFile output = null;

        try {
            // delete() returns false for a missing file, so encryption happens only when the
            // target already exists; in update the target is sdk.conf itself, just copied to the
            // backup.
            if (target.delete() && target.createNewFile()) {
                (new AesEncryptor(AesEncryptor.IV_TRANSFORMATION)).encryptFile(source, target);
                // The whole encrypted file is read back into memory so it can be rewritten after
                // the prefix.
                byte[] encrypted = new byte[Long.valueOf(target.length()).intValue()];
                stream = new FileInputStream(target);
                stream.read(encrypted);
                // Taken from the file at confPath, which, when called from update, is the target
                // that now holds the freshly encrypted bytes.
                String digest = Md5Utils.fileMd5(this.confPath);
                // The digest is encrypted with KeyUtil's key and Base64-encoded with flags 0,
                // which is Base64.DEFAULT and so wraps lines and ends with a newline.
                String encodedDigest = new String(Base64.encode(KeyUtil.encrypt(KeyUtil.getKey(), digest.getBytes()), 0));
                BigInteger marker = new BigInteger("0000001-RSA2048".getBytes());
                // Both operands are fixed, so every call writes the same hex header.
                String header = new BigInteger("0933910847463829232312312").xor(marker).toString(16);
                // file layout: header, encoded digest, then the encrypted config
                output = new RandomAccessFile(target, "rw");
                // RandomAccessFile writes from offset 0, and the prefix plus the full encrypted
                // bytes is longer than the file was, so nothing old is left past the end.
                output.write(header.getBytes());
                output.write(encodedDigest.getBytes());
                output.write(encrypted);
                success = true;
            }
        } catch (Exception e) {
            // Any failure removes the target; in update that is sdk.conf, which update then tries
            // to restore from the backup.
            if (!target.delete()) {
                Logger.warn("AVLSdkConf", "fail to delete file: %s", target.getAbsoluteFile());
            }
        } finally {
            closeQuietly(stream);
            closeQuietly(output);
        }

        return success;
    }

    /**
     * get, put and update call this while already holding the same monitor, which Java locks allow
     * because they are reentrant.
     */
    private synchronized boolean loadConf(boolean skipBackupCheck) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Byte(skipBackupCheck ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1710, new Class[]{Boolean.TYPE}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (TextUtils.isEmpty(this.confPath)) {
            return false;
        }
        String path = this.confPath;
        File confFile = new File(this.confPath);
        // Recovery runs only on the lazy path: when sdk.conf is missing or the flag says an
        // earlier restore could not remove a bad conf.
        if (!skipBackupCheck && (!confFile.exists() || this.prefs.getBoolean("use_sdk_backup_file", false))) {
            if (!(new File(this.backupPath)).exists()) {
                Logger.warn("both conf and conf.backup missing");
                return false;
            }

            // Case 1: the backup was copied over the conf, so the flag clears, the backup is
            // dropped and reading continues from the restored conf.
            if (FileUtils.copyFile(new File(this.backupPath), new File(this.confPath))) {
                this.prefs.putBoolean("use_sdk_backup_file", false);
                (new File(this.backupPath)).delete();
            } else {
                // Case 2: the copy failed, so this load reads the backup directly; if a stale conf
                // also cannot be deleted, the flag is set so the next lazy load comes here again.
                path = this.backupPath;
                File brokenConf = new File(this.confPath);
                if (brokenConf.exists() && !brokenConf.delete()) {
                    this.prefs.putBoolean("use_sdk_backup_file", true);
                }
            }
        }

        // Cleared before parsing, so a null result from ConfParser leaves the map empty and the
        // next get or put retries the load.
        this.values.clear();
        Map map = (new ConfParser()).loadConfFile(path);
        if (map != null) {
            this.values.putAll(map);
            this.values.toString();
            return true;
        } else {
            return false;
        }
    }

    /**
     * An empty map is the only sign that loading is still needed, so a file that parses to no
     * entries is reloaded on every access.
     */
    private synchronized boolean hasData() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1709, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        return !this.values.isEmpty();
    }

    private void notifyListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1714, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // listeners are walked but no callback is invoked
        for (Object listener : this.listeners) {
        }

    }

    @Override
    public final synchronized Object get(String key) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1712, new Class[]{String.class}, Object.class);
        if (patchProxyResult.isSupported) {
            return (Object) patchProxyResult.result;
        }
        if (!this.hasData()) {
            // The load result is ignored, so a missing key and a failed load both return null.
            this.loadConf(false);
        }

        return this.values.get(key);
    }

    public final synchronized void put(String key, Object value) {
        if (PatchProxy.proxy(new Object[]{key, value}, this, changeQuickRedirect, false, 1713,
                new Class[]{String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!this.hasData()) {
            this.loadConf(false);
        }

        // Null or empty keys are ignored without error; null values are stored but left out when
        // update writes the JSON.
        if (!TextUtils.isEmpty(key)) {
            this.values.put(key, value);
        }

    }

    public final synchronized boolean update() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1708, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        if (!this.hasData()) {
            this.loadConf(false);
        }

        this.notifyListeners();
        File confFile = new File(this.confPath);
        // The map is serialized first, so nothing on disk changes if that step fails.
        File tempFile = writeTempFile(confFile.getName(), confFile.getParentFile());
        if (tempFile == null) {
            Logger.d("can't create tmpFile, updateSdkConf fail");
            return false;
        } else {
            File backupFile = new File(this.backupPath);
            boolean updated = false;
            // The backup is made before the conf is touched, so a failed encryption can be undone;
            // if no backup can be made, update returns false and sdk.conf is untouched.
            if (FileUtils.copyFile(confFile, backupFile)) {
                if (encryptToFile(tempFile, confFile)) {
                    // On success the backup stays next to the conf and the recovery flag is
                    // cleared.
                    updated = true;
                    this.prefs.putBoolean("use_sdk_backup_file", false);
                } else if (FileUtils.copyFile(backupFile, confFile)) {
                    // Encryption failed but the backup was copied back, so the conf is as before
                    // and the backup is no longer needed.
                    this.prefs.putBoolean("use_sdk_backup_file", false);
                    backupFile.delete();
                } else if (!confFile.delete()) {
                    // Neither restore nor delete worked, so the flag makes the next lazy load read
                    // the backup instead of the bad conf; when the delete does succeed, the
                    // missing conf leads loadConf to the backup anyway.
                    this.prefs.putBoolean("use_sdk_backup_file", true);
                }
            } else {
                Logger.d("can't create backup file, updateSdkConf fail");
            }

            // The plain-JSON temp file is deleted on every path once it exists.
            if (!tempFile.delete()) {
                tempFile.getAbsolutePath();
            }

            return updated;
        }
    }

    public final boolean reload() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1711, new Class[0], Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // true skips backup recovery, so this reads sdk.conf as it is and ignores the preference
        // flag; loadConf's own lock covers this call.
        boolean loaded = this.loadConf(true);
        if (loaded) {
            // Listeners are walked only after a successful load.
            this.notifyListeners();
        }

        return loaded;
    }
}
