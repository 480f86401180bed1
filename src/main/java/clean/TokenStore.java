package clean;

/**
 * The push tokens that arrived and still wait for a successful bind.
 */
public class TokenStore {

    public static String getToken() {
        return PrefsStore.get(AppContextHolder.getContext(), "_pending_token");
    }

    public static void setToken(String token) {
        PrefsStore.put("_pending_token", token == null ? "" : token);
    }

    public static String getJPushToken() {
        return PrefsStore.get(AppContextHolder.getContext(), "_pending_token_jpush");
    }

    public static void setJPushToken(String token) {
        PrefsStore.put("_pending_token_jpush", token == null ? "" : token);
    }
}
