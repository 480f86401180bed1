package com.miletix.filesgo.ui.kelvin;

import com.augeapps.locker.sdk.ScreenSaverActivity;

/**
 * 锁屏页面
 */
public class AnastasiaActivity extends ScreenSaverActivity {
}
