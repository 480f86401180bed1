/*
 * Engine component whose key status comes straight from AVLA.checkKey; the AppContext is passed up
 * to AbstractEngine unchanged.
 */
package com.cyroza.engine.callback;

import com.cyroza.engine.config.AppContext;
import com.cyroza.engine.init.AbstractEngine;
import com.cyroza.engine.security.AVLA;

/**
 * 引擎密钥检查器
 *
 */
public final class EngineKeyChecker extends AbstractEngine {
    public EngineKeyChecker(AppContext config) {
        super(config);
    }

    /**
     * 获取密钥状态
     * 
     * @see AVLA#checkKey
     * 
     * @return 密钥状态
     */
    @Override
    public final int getKeyStatus() {
        // The status is returned as AVLA reports it, with no mapping or caching here.
        return AVLA.checkKey();
    }
}
