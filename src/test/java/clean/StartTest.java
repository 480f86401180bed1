package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.miletix.filesgo.App;
import com.miletix.filesgo.R;
import com.miletix.filesgo.StartApp;
import com.miletix.filesgo.TrueApp;
import com.miletix.filesgo.ui.boost.NotificationBoostActivity;
import com.miletix.filesgo.ui.main.MainActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private MainActivity start() throws Exception {
        Activity top = StartApp.launch("", "");
        assertTrue(String.valueOf(top), top instanceof MainActivity);
        return (MainActivity) top;
    }

    @Test
    public void appStartsThroughSplashToTheMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof TrueApp);
        assertSame(app, App.application);
        MainActivity main = start();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_main_tab).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_tools_tab).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_my_tab).getVisibility());
        assertTrue(main.findViewById(R.id.tv_home_tab).isSelected());
        // A fresh install asks for the agreement first.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof PermissionDialog);
    }

    @Test
    public void privacyPolicyOpensBeforeTheAgreement() throws Exception {
        start();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_privacy).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        assertFalse(page.isFinishing());
    }

    @Test
    public void aScreenOpenedBeforeTheAgreementGoesThroughTheSplash() throws Exception {
        Activity top = StartApp.launch("com.miletix.filesgo.ui.setting.SettingActivity", "");
        assertTrue(String.valueOf(top), top instanceof MainActivity);
    }

    @Test
    public void acceptingTheAgreementSetsUpTheModulesAndFetchesTheConfiguration() throws Exception {
        MainActivity main = start();
        assertTrue(LocalServer.get().requests("/config").isEmpty());
        PrefHelper.putBoolean(main, "key_has_agreement_splash", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(LocalServer.get().await("/config", 10000));
    }

    @Test
    public void newIntentFromTheBoostShortcutOpensBoost() throws Exception {
        MainActivity main = start();
        main.onNewIntent(new Intent().putExtra("extras_source_location", "shortcut_speed_boost"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(NotificationBoostActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void phoneStateIsAskedUnderItsOwnLabel() throws Exception {
        MainActivity main = start();
        main.requestStoragePermissions();
        shadowOf(Looper.getMainLooper()).idle();
        PermissionUtil.RequestFragment request = (PermissionUtil.RequestFragment)
                ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("clean.PermissionUtil");
        String phoneLabel = null;
        for (PermissionItem item : request.items) {
            if (Manifest.permission.READ_PHONE_STATE.equals(item.permission)) {
                phoneLabel = item.name;
            }
        }
        assertEquals(main.getString(R.string.permission_ui_read_phone), phoneLabel);
    }

    @Test
    public void taskToBackReceiverIsPrivateAndMovesTheMainScreenBack() throws Exception {
        MainActivity main = start();
        Application app = RuntimeEnvironment.getApplication();
        boolean found = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.intentFilter.hasAction("com.action.tasktoback")) {
                found = true;
                assertTrue((wrapper.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
            }
        }
        assertTrue(found);
        app.sendBroadcast(new Intent("com.action.tasktoback"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }
}
