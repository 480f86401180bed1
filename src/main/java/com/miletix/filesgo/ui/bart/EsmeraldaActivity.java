/*
 * Activity that reuses the locker SDK screen saver unchanged, adding nothing of its own.
 */
package com.miletix.filesgo.ui.bart;

import com.augeapps.locker.sdk.ScreenSaverActivity;

public class EsmeraldaActivity extends ScreenSaverActivity{

}
