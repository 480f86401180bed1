/*
 * Screen-saver activity that adds nothing to its SDK base class.
 */
package com.miletix.filesgo.ui.joyce;

import com.augeapps.locker.sdk.ScreenSaverActivity;

public class MoorishActivity extends ScreenSaverActivity {
}
