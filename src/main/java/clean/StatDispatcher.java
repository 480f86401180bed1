/*
 * Hands every reported event to one static listener. setListener replaces any earlier listener,
 * and passing null stops delivery. dispatch silently drops events while no listener is set.
 */
package clean;

import android.os.Bundle;

/**
 * 事件派发器
 */
public class StatDispatcher {

    private static Listener listener;

    public static void setListener(Listener listener) {
        StatDispatcher.listener = listener;
    }

    protected static void dispatch(int eventId, Bundle params) {
        if (null != listener) {
            // Runs on the caller's thread, which is whatever thread called report().
            listener.onEvent(eventId, params);
        }

    }

    public interface Listener {

        /**
         * 事件回调
         *
         * @param eventId 事件id
         * @param params  事件携带的参数
         */
        void onEvent(int eventId, Bundle params);
    }
}
