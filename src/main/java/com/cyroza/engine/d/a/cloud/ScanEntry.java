/*
 * Holds one scan verdict on top of an app's identity. The constructor copies path, app name,
 * package name and certificate MD5 from the given holder, and the setters add a result code and an
 * optional virus name. CloudScanEngine.toResult reads codes 0, 2, 3 and 4 and treats every other
 * code as black.
 */
package com.cyroza.engine.d.a.cloud;

public class ScanEntry extends AppInfoHolder {

    private byte resultType;
    private String virusName;

    public ScanEntry(final AppInfoHolder holder) {
        super();
        this.setPath(holder.getPath());
        this.setAppName(holder.getAppName());
        this.setPackageName(holder.getPackageName());
        this.setCertMd5(holder.getCertMd5());
    }

    /**
     * Gets the detected virus name.
     *
     * @return the virus name, or null if none was set
     */
    public final String getVirusName() {
        return this.virusName;
    }

    public final void setResultType(final byte resultType) {
        this.resultType = resultType;
    }

    public final void setVirusName(final String virusName) {
        this.virusName = virusName;
    }

    public final byte getResultType() {
        return this.resultType;
    }

}
