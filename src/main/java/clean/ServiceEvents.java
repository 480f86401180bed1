package clean;

import android.os.Bundle;

/**
 * The daemon's start/stop events, logged through AppContextHolder.
 */
public class ServiceEvents {

    public static class Events {

        private static Bundle event(String action, String name, String reason) {
            Bundle bundle = new Bundle();
            bundle.putString("action_s", action);
            bundle.putString("name_s", name);
            if (reason != null) {
                bundle.putString("reason_s", reason);
            }
            return bundle;
        }

        public static void sendEvent(int id, Bundle event) {
            AppContextHolder.logEvent("daemon", id, event);
        }

        public static Bundle startEvent(String name) {
            return event("start", name, null);
        }

        public static Bundle startSuccessEvent(String name) {
            return event("start_success", name, null);
        }

        public static Bundle startFailEvent(String name, String reason) {
            return event("start_fail", name, reason);
        }

        public static Bundle stopEvent(String name) {
            return event("stop", name, null);
        }

        public static Bundle stopSuccessEvent(String name) {
            return event("stop_success", name, null);
        }

        public static Bundle stopFailEvent(String name, String reason) {
            return event("stop_fail", name, reason);
        }

        public static Bundle errorEvent(String name, String reason) {
            return event("error", name, reason);
        }
    }
}
