/*
 * A contract for showing a scene with a Context, or for sending one without a Context.
 */
package clean;

import android.content.Context;

public interface SceneDisplayer {
    void showScene(Context context, SceneBuilder sceneBuilder);

    void sendScene(SceneBuilder sceneBuilder);
}
