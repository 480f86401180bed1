package com.miletix.filesgo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.Settings;

import clean.EventBusHolder;
import clean.NotificationAccess;
import clean.NotificationCache;
import clean.NotificationEvent;

import com.dranetix.av.ui.activity.AntivirusFullScanActivity;
import com.miletix.filesgo.R;
import com.miletix.filesgo.StartApp;
import com.miletix.filesgo.scene.charge.ChargeOnSceneActivity;
import com.notification.nc.NotificationCleanActivity;
import com.notification.service.NLService;
import com.valdeza.cloud.db.database.PowerCacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** The app's background starts, from the real App: its services after the agreement, their scenes, the daemon. */
@RunWith(RobolectricTestRunner.class)
public class AgreedServicesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app and accepts the agreement with a tap, as a new user does. */
    private void agree() throws Exception {
        StartApp.launch("", "");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StartApp.startServices(app);
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** The agreement was given before MainService was created; then the AGREE start that MainActivity makes reaches it. */
    private void createdAfterTheAgreement() throws Exception {
        clean.DefaultSharedPrefs.putBoolean(app, "key_has_agreement_splash", true);
        StartApp.launch("", "");
        app.startService(new Intent(app, MainService.class).setAction("com.miletix.filesgo.service.AGREE"));
        StartApp.startServices(app);
    }

    /** How many screens the app started of that class or (a popup) of that scene key. */
    private int started(String name) {
        int count = 0;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (name.equals(next.getComponent() != null ? next.getComponent().getClassName() : next.getStringExtra("key"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void afterTheAgreementTheServicesRunAndPowerOpensTheChargingScene() throws Exception {
        agree();
        assertNotNull(StartApp.service(MainService.class));
        assertNotNull(StartApp.service(BackgroundService.class));
        clean.DefaultSharedPrefs.putInt(app, "key_discharge_open", 1);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, started(ChargeOnSceneActivity.class.getName()));
    }

    @Test
    public void aNewSafeAppGivesOnePopupWhenTheServiceWasCreatedAfterTheAgreement() throws Exception {
        createdAfterTheAgreement();
        Bundle safe = new Bundle();
        safe.putString("packageName", "com.example.safe");
        ArrayList<Parcelable> apps = new ArrayList<>();
        apps.add(safe);
        app.sendBroadcast(new Intent("com.notification.scene.av_safe_app").setPackage(app.getPackageName()).putParcelableArrayListExtra("safe_app_list", apps));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, started("key_rt_av_safe_check"));
    }

    @Test
    public void screenOffGivesOneFullScanWhenTheServiceWasCreatedAfterTheAgreement() throws Exception {
        createdAfterTheAgreement();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(1, started(AntivirusFullScanActivity.class.getName()));
    }

    @Test
    public void theDaemonKeepsTheBackgroundServiceRunning() throws Exception {
        StartApp.launch("", "");
        for (int i = 0; i < 100 && StartApp.service(BackgroundService.class) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            StartApp.startServices(app);
        }
        assertNotNull(StartApp.service(BackgroundService.class));
    }

    @Test
    public void tappingTheHeldNotificationsNotificationOpensTheCleaner() throws Exception {
        agree();
        NotificationAccess.setEnabled(app, true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/" + NLService.class.getName());
        NLService listener = Robolectric.buildService(NLService.class).create().get();
        listener.onListenerConnected();
        shadowOf(listener).addActiveNotification("com.other.app", 7, new android.app.Notification.Builder(app, "c").setContentTitle("Sale").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        EventBusHolder.getInstance().post(new NotificationEvent(4));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getNotification(NotificationCache.NOTIFY_ID).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(Class.forName(splash.getComponent().getClassName()).asSubclass(Activity.class), splash).setup().get();
        assertEquals(NotificationCleanActivity.class.getName(), shadowOf(shown).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePowerSaverClassificationStartsAfterTheAgreement() throws Exception {
        agree();
        assertNotNull(PowerCacheManager.getInstance().getDatabase());
    }
}
