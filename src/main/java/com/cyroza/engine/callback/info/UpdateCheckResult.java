/*
 * Converts an engine UpdateInfo into the public AVLCheckUpdate result for update-check listeners
 * by copying its six fields.
 */
package com.cyroza.engine.callback.info;

import com.cyroza.engine.AVLCheckUpdate;
import com.cyroza.engine.update.UpdateInfo;

/**
 * 病毒库升级检查结果信息
 * 
 */
public final class UpdateCheckResult extends AVLCheckUpdate {
    public UpdateCheckResult(UpdateInfo updateInfo) {
        super();
        // With a null UpdateInfo the AVLCheckUpdate defaults are kept; UpdateInfo.virusUpdate is
        // copied into virusLibUpdate.
        if (updateInfo != null) {
            this.engineSize = updateInfo.engineSize;
            this.engineUpdate = updateInfo.engineUpdate;
            this.engineVersion = updateInfo.engineVersion;
            this.virusLibSize = updateInfo.virusLibSize;
            this.virusLibUpdate = updateInfo.virusUpdate;
            this.virusLibVersion = updateInfo.virusLibVersion;
        }
    }
}
