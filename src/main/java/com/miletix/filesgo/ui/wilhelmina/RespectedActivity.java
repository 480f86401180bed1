package com.miletix.filesgo.ui.wilhelmina;

import com.augeapps.locker.sdk.ScreenSaverActivity;

/**
 * 锁屏页面
 */
public class RespectedActivity extends ScreenSaverActivity {
}
