/*
 * Record of one scanned app handed to scan listeners as an AVLAppInfo, with fields set only in the
 * constructors. It can be filled directly from a ScanOutput, or from an AvAppInfo whose setter
 * names differ from the values they carry.
 */
package com.cyroza.engine.callback.info;

import com.cyroza.engine.AVLAppInfo;
import com.cyroza.engine.content.AvAppInfo;
import com.cyroza.engine.scan.ScanOutput;

/**
 * 已扫描的应用信息
 * 
 */
public final class ScannedAppInfo implements AVLAppInfo {
    /**
     * 应用名称
     */
    private String appName;

    /**
     * 程序包名
     */
    private String packageName;

    /**
     * 程序路径
     */
    private String path;

    /**
     * 病毒名称
     */
    private String virusName;

    /**
     * 危险级别
     */
    private int dangerLevel;

    /**
     * Reads each value back from the getter that ScanListenerAdapter.onResult stored it through:
     * appName via getFilePath, packageName via getMd5, path via getName, virusName via getPath and
     * dangerLevel via getHash. A null info throws NullPointerException.
     */
    public ScannedAppInfo(AvAppInfo info) {
        this.appName = info.getFilePath();
        this.packageName = info.getMd5();
        this.path = info.getName();
        this.virusName = info.getPath();
        this.dangerLevel = info.getHash();
    }

    public ScannedAppInfo(ScanOutput output) {
        // A null output leaves the strings null and dangerLevel at 0 rather than failing.
        if (output != null) {
            this.appName = output.getProperty("appName");
            this.packageName = output.getPackageName();
            this.path = output.getFilePath();
            this.virusName = output.getName();
            this.dangerLevel = output.getScore();
        }
    }

    @Override
    public final String getAppName() {
        return this.appName;
    }

    @Override
    public final int getDangerLevel() {
        return this.dangerLevel;
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final String getVirusName() {
        return this.virusName;
    }

    @Override
    public final String toString() {
        // Produces, for example, "[appName=A,packageName=p,path=/x,virusName=v,dangerLevel=3]";
        // null fields print as "null", and 60 is only the initial capacity.
        StringBuilder builder = new StringBuilder(60);
        builder.append("[").append("appName=").append(this.appName);
        builder.append(",packageName=").append(this.packageName);
        builder.append(",path=").append(this.path);
        builder.append(",virusName=").append(this.virusName);
        builder.append(",dangerLevel=").append(this.dangerLevel);
        builder.append("]");
        return builder.toString();
    }
}
