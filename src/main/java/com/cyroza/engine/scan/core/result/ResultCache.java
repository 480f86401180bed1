package com.cyroza.engine.scan.core.result;

import android.text.TextUtils;

import com.cyroza.engine.scan.ScanOutput;
import com.cyroza.engine.scan.ScanTarget;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scan results kept by the target's fast hash (ScanTarget.hashPath). A change of engine or
 * signature library version drops the results of the old one.
 */
public class ResultCache {
    private final int maxSize;
    private final LinkedHashMap<String, ScanOutput> results = new LinkedHashMap<String, ScanOutput>(16, 0.75f, true);
    private String engineVersion;
    private String siglibVersion;
    private volatile boolean stopped;

    ResultCache(int maxSize, String engineVersion, String siglibVersion) {
        this.maxSize = maxSize;
        this.engineVersion = engineVersion;
        this.siglibVersion = siglibVersion;
    }

    public synchronized ScanOutput get(ScanTarget target) {
        String key = target.getPathHash();
        if (TextUtils.isEmpty(key)) {
            key = ScanTarget.hashPath(target.getFilePath());
        }
        return key == null ? null : results.get(key);
    }

    public synchronized void put(ScanOutput output) {
        String key = output.getPathHash();
        if (stopped || TextUtils.isEmpty(key)) {
            return;
        }
        output.putProperty("modifyTime", String.valueOf(System.currentTimeMillis()));
        results.put(key, output);
        flush();
    }

    public synchronized HashMap loadAll() {
        return new HashMap<String, ScanOutput>(results);
    }

    public synchronized void flush() {
        while (maxSize > 0 && results.size() > maxSize) {
            results.remove(results.keySet().iterator().next());
        }
    }

    public void stop() {
        stopped = true;
    }

    public synchronized void setEngineVersion(String version) {
        if (!TextUtils.equals(engineVersion, version)) {
            results.clear();
        }
        engineVersion = version;
        stopped = false;
    }

    public synchronized void setSiglibVersion(String version) {
        if (!TextUtils.equals(siglibVersion, version)) {
            results.clear();
        }
        siglibVersion = version;
    }
}
