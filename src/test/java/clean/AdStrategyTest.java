package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.miletix.filesgo.ui.result.ResultCommonTransitionActivity;
import com.miletix.filesgo.ui.result.RubbishCleanedResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lorvaria.mediation.core.base.BaseCustomNetWork;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The result pages' ad places ask the Xiaomi adapters that the app's ad start began, by the
 * strategy ("name:pid") that the cloud configuration gives each place.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {

    private Application start(String config) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Files.write(new File(app.getFilesDir(), "juhe_result_ads_config.prop").toPath(), config.getBytes());
        // The agreement starts the app's modules, the mediation among them.
        PrefHelper.putBoolean(app, "key_has_agreement_splash", true);
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /** The last loader of the started adapter with this tag. */
    private static Object loaderOf(String tag, AdSourceType type) throws Exception {
        BaseCustomNetWork network = NetworkFactory.find(tag, type);
        Field field = network.getClass().getDeclaredField("adLoader");
        field.setAccessible(true);
        return field.get(network);
    }

    @Test
    public void junkResultTransitionAsksTheXiaomiInterstitialAndGoesOnWithNoAd() throws Exception {
        Application app = start("result_ad_unit_id_700=3020700\nresult_ad_second_unit_id_700=xm1:1001\n");
        Intent intent = new Intent(app, ResultCommonTransitionActivity.class)
                .putExtra("commontransition_bottomtitle_text", "4 KB")
                .putExtra("RESULT_TYPE", 303)
                .putExtra("AD_INTERACTION_TYPE", 700);
        ResultCommonTransitionActivity page = Robolectric.buildActivity(ResultCommonTransitionActivity.class, intent).setup().get();
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals(RubbishCleanedResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", ((BaseInterstitialAd) loaderOf("xm1", AdSourceType.TYPE_INTERSTITIAL)).mPlacementId);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AdHelper.getInstance().getInterstitialAd(700));
    }

    @Test
    public void toolsTabNativeAdLoadsByItsStrategy() throws Exception {
        start("result_ad_unit_id_318=3020318\nresult_ad_second_unit_id_318=xmnf:2002\n");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FunctionFragment.newInstance()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2002", ((BaseNativeAdLoader) loaderOf("xmnf", AdSourceType.TYPE_NATIVE)).placementId);
        assertNull(AdHelper.getInstance().getCachedAd(318));
    }
}
