package clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SspAdTest {
    private static final String PLACEMENT = "945100004";
    private LocalServer server;
    private Application app;
    private SspInterstitialAd loaded;
    private String failMessage;
    private int failCode;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void answer(final String data) {
        server.handle("/v1/ads", request -> ("{\"result\":1,\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8));
    }

    private void load() throws Exception {
        new InterstitialImageAd(app, "result_page", PLACEMENT).loadAd(new LoadCallback() {
            @Override
            public void loadSuccess(SspInterstitialAd ad) {
                loaded = ad;
            }

            @Override
            public void loadFail(String errorMessage, int errorCode) {
                failMessage = errorMessage;
                failCode = errorCode;
            }
        });
        for (int i = 0; i < 200 && loaded == null && failMessage == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void serverWithoutAnOfferEndsInTheNoOfferFailure() throws Exception {
        answer("{\"requestId\":\"r1\"}");
        load();
        // A successful answer without this placement's offer: the loader reports -1003.
        assertEquals(-1003, failCode);
        assertEquals("sspAdOffer data parse failed,check data config", failMessage);
        LocalServer.Request request = server.requests("/v1/ads").get(0);
        assertEquals("POST", request.method);
        JSONObject body = new JSONObject(request.bodyText());
        assertEquals(PLACEMENT, body.getString("adpid"));
        assertEquals(app.getPackageName(), body.getString("packageName"));
    }

    @Test
    public void unreachableServerIsANetworkError() throws Exception {
        server.stop();
        load();
        assertEquals(-1, failCode);
        assertEquals("ERROR_NETWORK_ERROR", failMessage);
    }

    @Test
    public void firstOfferOfThePlacementIsParsedAndShown() throws Exception {
        answer("{\"requestId\":\"r1\",\"" + PLACEMENT + "\":{\"adorder\":[[" + offer("https://ads.example/first.jpg", 2) + ","
                + offer("https://ads.example/second.mp4", 3) + "]]}}");
        load();
        assertNotNull(failMessage, loaded);
        AdOffer offer = loaded.getMSspAdOffer();
        assertEquals(PLACEMENT, offer.getAdPlacementId());
        assertEquals("https://ads.example/first.jpg", offer.getContent());
        assertEquals(AdTypes.AdType.INTERSTITIAL_IMAGE, offer.getAdType());
        assertEquals("https://ads.example/click", offer.getAdClickUrl());
        assertEquals("result_page", offer.getExtra());

        Dialog dialog = show();
        assertEquals("Ads by Test", ((TextView) dialog.findViewById(org.lorvaria.ssplib.R.id.ssp_ad_from)).getText().toString());
        assertEquals(Arrays.asList("impression", "close"), close(dialog));
    }

    @Test
    public void videoOfferPlaysInTheVideoDialog() throws Exception {
        answer("{\"requestId\":\"r1\",\"" + PLACEMENT + "\":{\"adorder\":[[" + offer("https://ads.example/clip.mp4", 3) + "]]}}");
        load();
        assertNotNull(failMessage, loaded);
        assertEquals(AdTypes.AdType.INTERSTITIAL_VIDEO, loaded.getMSspAdOffer().getAdType());
        Dialog dialog = show();
        assertNotNull(dialog.findViewById(org.lorvaria.ssplib.R.id.video_view));
        // The impression is reported once the video has started.
        assertEquals(Arrays.asList("impression", "close"), close(dialog));
    }

    @Test
    public void videoKeepsPlayingWhenAnotherActivityOfTheAppStops() throws Exception {
        answer("{\"requestId\":\"r1\",\"" + PLACEMENT + "\":{\"adorder\":[[" + offer("https://ads.example/clip.mp4", 3) + "]]}}");
        load();
        Dialog dialog = show();
        VideoView video = dialog.findViewById(org.lorvaria.ssplib.R.id.video_view);
        assertTrue(video.isPlaying());
        Robolectric.buildActivity(Activity.class).setup().stop();
        assertTrue(video.isPlaying());
    }

    private Dialog show() {
        loaded.setAdEventListener(new AdInteractionListener() {
            @Override
            public void onImpression() {
                events.add("impression");
            }

            @Override
            public void onClose() {
                events.add("close");
            }

            @Override
            public void onClick() {
                events.add("click");
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private List<String> close(Dialog dialog) {
        dialog.findViewById(org.lorvaria.ssplib.R.id.interstitial_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return events;
    }

    private static String offer(String content, int type) {
        return "{\"videoTrack\":[],\"res\":[{\"label\":\"Game\",\"from\":\"Ads by Test\",\"desc\":\"Play now\",\"cta\":\"Open\",\"icon\":\"\","
                + "\"items\":[{\"content\":\"" + content + "\",\"type\":" + type + "}]}],\"pkgname\":\"com.example.game\","
                + "\"dUrl\":[],\"cUrl\":[\"https://ads.example/click\"],\"deepLink\":\"\",\"viewTrack\":[],\"clickTrack\":[],"
                + "\"downloadTrack\":[],\"deepTrack\":[]}";
    }
}
