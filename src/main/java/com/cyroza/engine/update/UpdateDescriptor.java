/*
 * Mutable holder that the update package fills while checking for new engine and virus library
 * packages: versions, sizes, URLs, MD5 values, and the engine's path and name. The constructor is
 * package-private, so only code in this package creates one. UpdateInfo(UpdateDescriptor) later
 * copies the versions, sizes and update flags into the public UpdateInfo form. The URL, MD5, path
 * and name fields are not carried into UpdateInfo.
 */
package com.cyroza.engine.update;

/**
 * 更新描述符
 * 
 */
public final class UpdateDescriptor {
    /**
     * 新的引擎版本
     */
    private String engineVersion;

    /**
     * 新的病毒库版本
     */
    private String virusLibVersion;

    /**
     * 新的病毒库大小
     */
    private long virusLibSize;

    private String virusLibUrl;

    private String virusLibMd5;

    /**
     * 是否有新的引擎版本
     */
    private boolean engineUpdate = true;

    /**
     * 是否有新的病毒库
     */
    private boolean virusUpdate = true;

    /**
     * 新的引擎大小
     */
    private long engineSize;

    private String engineUrl;

    private String enginePath;

    private String engineName;

    private String engineRealUrl;

    private String engineMd5;

    /**
     * Both update flags start true and both sizes start at 0, so a descriptor whose flags are
     * never set reports both an engine update and a virus library update as available.
     */
    UpdateDescriptor() {
    }

    public final void setEngineSize(long engineSize) {
        this.engineSize = engineSize;
    }

    public final long getEngineSize() {
        return engineSize;
    }

    public final void setEnginePath(String enginePath) {
        this.enginePath = enginePath;
    }

    public final String getEnginePath() {
        return enginePath;
    }

    public final void setEngineName(String engineName) {
        this.engineName = engineName;
    }

    public final String getEngineName() {
        return engineName;
    }

    /**
     * 设置病毒库大小
     *
     * @param vLSize 病毒库大小
     */
    public final void setVirusLibSize(long vLSize) {
        this.virusLibSize = vLSize;
    }

    /**
     * 获取病毒库大小
     *
     * @return 获取病毒库大小
     */
    public final long getVirusLibSize() {
        return virusLibSize;
    }

    /**
     * Null is accepted here and is copied into UpdateInfo as is, replacing its "0" default.
     */
    public final void setEngineVersion(String engineVerion) {
        this.engineVersion = engineVerion;
    }

    public final String getEngineVersion() {
        return engineVersion;
    }

    public final void setVirusLibVersion(String virusLibVerion) {
        this.virusLibVersion = virusLibVerion;
    }

    public final String getVirusLibVersion() {
        return virusLibVersion;
    }

    /**
     * This value becomes UpdateInfo.engineUpdate as 1 for true and 0 for false.
     */
    public final void setEngineUpdate(boolean engineUpdate) {
        this.engineUpdate = engineUpdate;
    }

    public final boolean getEngineUpdate() {
        return engineUpdate;
    }

    /**
     * This value becomes UpdateInfo.virusUpdate as 1 for true and 0 for false.
     */
    public final void setVirusUpdate(boolean virusUpdate) {
        this.virusUpdate = virusUpdate;
    }

    public final boolean getVirusUpdate() {
        return virusUpdate;
    }

    public final void setEngineUrl(String engineUrl) {
        this.engineUrl = engineUrl;
    }

    public final String getEngineUrl() {
        return engineUrl;
    }

    public final void setVirusLibUrl(String virusLibUrl) {
        this.virusLibUrl = virusLibUrl;
    }

    public final String getVirusLibUrl() {
        return virusLibUrl;
    }

    public final void setEngineRealUrl(String engineRealUrl) {
        this.engineRealUrl = engineRealUrl;
    }

    public final String getEngineRealUrl() {
        return engineRealUrl;
    }

    public final void setVirusLibMd5(String virusLibMd5) {
        this.virusLibMd5 = virusLibMd5;
    }

    public final String getVirusLibMd5() {
        return virusLibMd5;
    }

    public final void setEngineMd5(String engineMd5) {
        this.engineMd5 = engineMd5;
    }

    public final String getEngineMd5() {
        return engineMd5;
    }
}
