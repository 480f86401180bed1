package com.cyroza.engine.update;

/**
 * 路径提供者
 * 
 */
public interface PathProvider {
    /**
     * UpdateConfig implements this interface but leaves every method to its subclasses.
     */
    int compareVersions(String ver1, String ver2);

    int checkVersionRange(String startVer, String endVer, String currentVer);

    String getLibraryDir();

    String getSigLibDir();
}
