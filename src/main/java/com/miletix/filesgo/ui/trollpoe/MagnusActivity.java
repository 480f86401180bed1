/*
 * Subclasses the screen saver activity without adding or overriding any member.
 */
package com.miletix.filesgo.ui.trollpoe;

import com.augeapps.locker.sdk.ScreenSaverActivity;

public class MagnusActivity extends ScreenSaverActivity {
}
