/*
 * A lazily created, process-wide singleton that passes both calls unchanged to SceneConfig's
 * static methods.
 */
package clean;

import android.content.Context;

public class SceneDisplayerImpl implements SceneDisplayer {
    private static SceneDisplayer instance;

    /**
     * The method is synchronized so that concurrent first calls create only one instance.
     */
    public static final synchronized SceneDisplayer getInstance() {
        if (instance == null) {
            instance = new SceneDisplayerImpl();
        }
        return instance;
    }

    @Override
    public void showScene(Context context, SceneBuilder scene) {
        SceneConfig.showScene(context, scene);
    }

    @Override
    public void sendScene(SceneBuilder scene) {
        SceneConfig.sendScene(scene);
    }
}
