/*
 * Process-wide holder for two ActionTracker.FileGroup references, wechatGroup and imageGroup,
 * reached through getInstance. Callers store a group with a setter and later read the image group
 * back; each slot keeps whichever value was set last.
 */
package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CallbackManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ActionTracker.FileGroup wechatGroup = null;
    private ActionTracker.FileGroup imageGroup = null;

    private CallbackManager() {
    }

    /**
     * The instance is built when InstanceHolder is first touched, which the JVM's class
     * initialization makes happen once, on the first getInstance call.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CallbackManager instance = new CallbackManager();
    }

    public static CallbackManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 24096, new Class[0], CallbackManager.class);
        if (proxy.isSupported) {
            return (CallbackManager) proxy.result;
        }
        return InstanceHolder.instance;
    }

    /**
     * Both slots start null, and passing null clears a slot. Only the image slot has a getter.
     */
    public void setWechatGroup(ActionTracker.FileGroup group) {
        this.wechatGroup = group;
    }

    public void setImageGroup(ActionTracker.FileGroup group) {
        this.imageGroup = group;
    }

    public ActionTracker.FileGroup getImageGroup() {
        return this.imageGroup;
    }
}
