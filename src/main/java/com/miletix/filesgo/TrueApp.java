/*
 * Application entry point for Tinker, which loads com.miletix.filesgo.App as the real application
 * through TinkerLoader.
 */
package com.miletix.filesgo;

import com.tencent.tinker.loader.app.TinkerApplication;

public class TrueApp extends TinkerApplication {

    public TrueApp() {
        super(15,
                "com.miletix.filesgo.App",
                "com.tencent.tinker.loader.TinkerLoader", false, false);
    }
}
