package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.miletix.filesgo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.concurrent.TimeUnit;

/**
 * The unused-apps card of the home tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h1600dp")
public class UnusedAppsTest {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private Application app;

    private void installUsed(String packageName, long lastUsed) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_YEARLY, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                        .setPackageName(packageName).setFirstTimeStamp(lastUsed - DAY)
                        .setLastTimeStamp(lastUsed).setLastTimeUsed(lastUsed).build());
    }

    /** The bound unused-apps card of a freshly shown home tab. */
    private UnusedAppCardViewHolder showCard() throws InterruptedException {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CleanerHomeFragment.newInstance()).commitNow();
        RecyclerView list = controller.get().findViewById(R.id.rlv);
        for (int n = 0; n < 100; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            RecyclerView.Adapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                if (adapter.getItemViewType(i) == 10) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 10);
                    adapter.bindViewHolder(holder, i);
                    controller.destroy();
                    return (UnusedAppCardViewHolder) holder;
                }
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void appsUnusedFor28DaysAreListedOnceUsageAccessIsGranted() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        com.dranetix.av.lib.helper.AppContext.init(app);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        long now = System.currentTimeMillis();
        installUsed("com.old.game", now - 40 * DAY);
        installUsed("com.daily.chat", now - 2 * DAY);

        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        UnusedAppCardViewHolder guide = showCard();
        assertNotNull(guide);
        assertEquals(View.VISIBLE, guide.itemView.findViewById(R.id.permission_card_bg).getVisibility());
        assertEquals(0, guide.items.size());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        UnusedAppCardViewHolder card = showCard();
        assertEquals(View.GONE, card.itemView.findViewById(R.id.permission_card_bg).getVisibility());
        assertEquals(1, card.items.size());
        assertEquals("com.old.game", ((AppInfo) card.items.get(0)).packageName);
    }
}
