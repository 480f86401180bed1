/*
 * Loads an encrypted XML scan configuration from the configuration directory and caches it for
 * subclasses, which supply the scanning contract: enable, start, stop, accept, prepare and
 * readiness. The constructor triggers the first load through getConfig. A missing or unparsable
 * file leaves the cached value null, so a later getConfig call tries the load again. Both concrete
 * methods first ask the Robust PatchProxy whether a hotfix handles the call, and if so they return
 * the patched result unchanged.
 */
package com.cyroza.engine.scan;

import com.cyroza.engine.config.AbstractSdkModule;
import com.cyroza.engine.cache.CacheRegistry;
import com.cyroza.engine.cache.ConfigParser;
import com.cyroza.engine.d.a.config.TimeoutConfig;
import com.cyroza.engine.source.Source;
import com.cyroza.engine.scan2.AvlScanner;
import com.cyroza.engine.util.IOUtils;
import com.cyroza.engine.util.Logger;
import com.cyroza.engine.crypto.AesEncryptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.crypto.CipherInputStream;

import org.xmlpull.v1.XmlPullParserException;

public abstract class BaseScanner extends AvlScanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CacheRegistry config;

    public BaseScanner(AbstractSdkModule abstractSdkModule, TimeoutConfig timeoutConfig) {
        super(abstractSdkModule, timeoutConfig);
        getConfig();
    }

    private CacheRegistry loadScanConfig() {
        // When a patch is registered for this method, its result replaces the file read entirely.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1639, new Class[0], CacheRegistry.class);
        if (proxy.isSupported) {
            return (CacheRegistry) proxy.result;
        }
        String absolutePath = new File(getConfDir(), "scan_config.xml").getAbsolutePath();
        File file = new File(absolutePath);
        // A missing file is logged and yields null, which getConfig does not cache, so the next
        // call looks for the file again.
        if (!file.exists()) {
            Logger.d("scanConf file is not found!");
            return null;
        }
        // Both streams are declared outside the try so the finally block can close whichever were
        // opened; the decrypting wrapper is closed before the underlying file stream.
        FileInputStream inputStream = null;
        CipherInputStream decryptStream = null;
        try {
            inputStream = new FileInputStream(file);
            // the config file is stored encrypted
            decryptStream = new AesEncryptor().createDecryptStream(inputStream);
            return ConfigParser.parse(decryptStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(decryptStream);
            IOUtils.closeQuietly(inputStream);
        }
        Logger.d("load scanConf file failed!");
        return null;
    }

    public final CacheRegistry getConfig() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1640, new Class[0], CacheRegistry.class);
        if (proxy.isSupported) {
            return (CacheRegistry) proxy.result;
        }
        // Locking on this means concurrent first callers load the file only once; because a null
        // result leaves the field null, each call after a failed load repeats the attempt.
        synchronized (this) {
            if (this.config == null) {
                this.config = loadScanConfig();
            }
        }
        return this.config;
    }

    public abstract void setEnabled(boolean enabled);

    public abstract int startScan(String controllerKey, Source source, ScanHandler scanHandler);

    public abstract int stopScan();

    public abstract boolean accepts(Source source);

    public abstract ScanOutput prepare(String controllerKey, ScanTarget scanTarget);

    public abstract boolean isReady();
}
