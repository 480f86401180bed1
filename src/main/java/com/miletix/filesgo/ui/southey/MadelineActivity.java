package com.miletix.filesgo.ui.southey;

import com.augeapps.locker.sdk.ScreenSaverActivity;

/**
 * 锁屏页面
 */
public class MadelineActivity extends ScreenSaverActivity {
}
