/*
 * Public snapshot of an update check: whether engine and virus library updates exist, plus their
 * sizes and versions. Only the no-argument constructor keeps the defaults of -1, 0 and "0". The
 * descriptor constructor sets each flag to 1 or 0 and copies the sizes and versions, and those
 * versions may be null.
 */
package com.cyroza.engine.update;

/**
 * 更新信息
 *
 */
public final class UpdateInfo {
    /**
     * 是否有新的引擎版本 : 1有引擎升级 ; 0没有引擎升级
     */
    public int    engineUpdate     = -1;
    /**
     * 新的引擎大小
     */
    public long   engineSize       = 0;
    /**
     * 新的引擎版本
     */
    public String engineVersion    = "0";
    /**
     * 是否有新的病毒库 : 1有病毒库升级 ; 0没有病毒库升级
     */
    public int    virusUpdate      = -1;
    /**
     * 新的病毒库大小
     */
    public long   virusLibSize     = 0;
    /**
     * 新的病毒库版本
     */
    public String virusLibVersion  = "0";

    public UpdateInfo() {
    }

    /**
     * Package-private, so only the update package builds one from a descriptor; for example, an
     * engineUpdate of true becomes 1.
     */
    UpdateInfo(UpdateDescriptor descriptor) {
        this.engineUpdate = descriptor.getEngineUpdate() ? 1 : 0;
        this.engineSize = descriptor.getEngineSize();
        this.engineVersion = descriptor.getEngineVersion();
        this.virusUpdate = descriptor.getVirusUpdate() ? 1 : 0;
        this.virusLibSize = descriptor.getVirusLibSize();
        this.virusLibVersion = descriptor.getVirusLibVersion();
    }
}
