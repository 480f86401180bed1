/*
 * Installs engine and signature library packages and reports their current versions; UpdateConfig
 * subclasses implement it.
 */
package com.cyroza.engine.update;

/**
 * 路径提供者
 * 
 */
public interface PathProvider {
    int installEngine(String packagePath, String version);

    int installSigLib(String packagePath, String version, String key);

    String getEngineVersion();

    String getSigLibVersion();
}
