/*
 * Saves the class name of a given activity into default shared preferences under the key
 * sp_key_activity_stack_top, so the last recorded activity can be read back elsewhere; each call
 * overwrites the stored value, and a null activity leaves it unchanged.
 */
package clean;

import android.app.Activity;

import com.miletix.filesgo.App;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityStackUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 记录当前的栈顶Activity类名
     */
    public static void recordTopActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 24107, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity != null) {
            DefaultSharedPrefs.putString(App.application, "sp_key_activity_stack_top", activity.getClass().getName());
        }
    }
}
