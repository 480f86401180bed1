package com.miletix.filesgo.ui.sander;

import com.augeapps.locker.sdk.ScreenSaverActivity;

/**
 * 锁屏页面
 */
public class FieryActivity extends ScreenSaverActivity {
}
