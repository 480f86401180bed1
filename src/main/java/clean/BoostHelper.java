package clean;

import android.content.Context;

import com.miletix.filesgo.ui.widget.SpeedWidgetProvider;

public class BoostHelper {
    /**
     * After a boost the speed widgets show the RAM now in use.
     */
    public static void notifyBoostFinished(Context context) {
        SpeedWidgetProvider.updateAll(context);
    }
}
