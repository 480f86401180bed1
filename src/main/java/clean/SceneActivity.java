package clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Base of the out-of-app scene popups: the subclass builds the content view, names its scene and
 * closes itself; the config (extras layout_type, click_type, button_type) picks its variant.
 */
public abstract class SceneActivity extends Activity {

    public static class Config {
        public int layoutType;
        public int clickType;
        public int buttonType;
    }

    private Config config;

    public abstract View createContentView();

    public abstract String getSceneId();

    public abstract void dismiss();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("layout_type")) {
            config = new Config();
            config.layoutType = intent.getIntExtra("layout_type", 1);
            config.clickType = intent.getIntExtra("click_type", 0);
            config.buttonType = intent.getIntExtra("button_type", 1);
        }
        setContentView(createContentView());
    }

    /**
     * Null when the scene was started without a config.
     */
    public Config getConfig() {
        return config;
    }

    public void launchActivity(Intent intent) {
        launchActivity(intent, null);
    }

    /**
     * Starts the target and then runs the after-step (a click statistic).
     */
    public void launchActivity(Intent intent, Runnable after) {
        startActivity(intent);
        if (after != null) {
            after.run();
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }
}
