/*
 * Keeps a static list of splash-finish callbacks: addListener appends one under the list's lock,
 * and notifyFinish calls each in registration order and then empties the list, so each
 * registration fires at most once.
 */
package com.miletix.filesgo.ui.splash;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SplashActivityRegistry {
    private static List<SplashFinishable> listeners = new ArrayList<>();

    public interface SplashFinishable {
        void finishSplash();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    public static void notifyFinish(Context context) {
        // If a Robust patch redirect supports this call, it handles it instead and the method
        // returns here.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 21992, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Holding the lock over both the loop and the clear stops another thread's add from
        // landing between them and being dropped unrun.
        synchronized (listeners) {
            for (SplashFinishable finishable : listeners) {
                finishable.finishSplash();
            }
            listeners.clear();
        }
    }

    public static void addListener(SplashFinishable listener) {
        if (PatchProxy.proxy(new Object[]{listener}, null, changeQuickRedirect, true, 21993, new Class[]{SplashFinishable.class}, Void.TYPE).isSupported) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }
}
