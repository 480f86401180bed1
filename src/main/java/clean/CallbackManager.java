package clean;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CallbackManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ActionTracker.FileGroup primaryCallback = null;
    private ActionTracker.FileGroup secondaryCallback = null;

    private CallbackManager() {
    }

    /**
     * Holder idiom: the instance is built on first access to this class, and JVM class
     * initialization makes that thread-safe.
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
     * Both slots start null, and passing null clears a slot. Only the secondary slot has a getter.
     */
    public void setPrimaryCallback(ActionTracker.FileGroup callback) {
        this.primaryCallback = callback;
    }

    public void setSecondaryCallback(ActionTracker.FileGroup callback) {
        this.secondaryCallback = callback;
    }

    public ActionTracker.FileGroup getSecondaryCallback() {
        return this.secondaryCallback;
    }
}
