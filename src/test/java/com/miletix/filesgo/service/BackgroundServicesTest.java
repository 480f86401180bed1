package com.miletix.filesgo.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import clean.AppContextHolder;
import clean.NotificationSceneConfig;
import clean.NamedPrefsUtil;

import com.notification.scene.SceneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundServicesTest {

    private static boolean hearsScreenOn(Application app) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void mainServiceIdlesUntilTheAgreementThenWatchesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        SceneManager.setProvider(new NotificationSceneConfig(app));
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, new Intent("com.miletix.filesgo.service.AGREE")).create().startCommand(0, 1);
        assertFalse(hearsScreenOn(app));
        NamedPrefsUtil.putBoolean(app, "default_shared_prefs", "key_has_agreement_splash", true);
        service.startCommand(0, 2);
        assertTrue(hearsScreenOn(app));
    }

    @Test
    public void mainServiceSetsUpOnceWhenAPlainStartComesBeforeTheAgree() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        SceneManager.setProvider(new NotificationSceneConfig(app));
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        NamedPrefsUtil.putBoolean(app, "default_shared_prefs", "key_has_agreement_splash", true);
        service.withIntent(new Intent()).startCommand(0, 1);
        service.withIntent(new Intent("com.miletix.filesgo.service.AGREE")).startCommand(0, 2);
        service.destroy();
        assertFalse(hearsScreenOn(app));
    }
}
