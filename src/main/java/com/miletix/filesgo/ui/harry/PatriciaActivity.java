package com.miletix.filesgo.ui.harry;

import com.augeapps.locker.sdk.ScreenSaverActivity;

/**
 * 息屏页面
 */
public class PatriciaActivity extends ScreenSaverActivity {
}
