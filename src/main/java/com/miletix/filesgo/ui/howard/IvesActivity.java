package com.miletix.filesgo.ui.howard;

import com.augeapps.locker.sdk.ScreenSaverActivity;

/**
 * 锁定页面
 */
public class IvesActivity extends ScreenSaverActivity {
}
