package clean;

import android.content.Context;

/**
 * The signed-in user's name as kept by the sign-in, "" when nobody is signed in.
 */
public class UserInfo {
    private static final UserInfo instance = new UserInfo();

    public static UserInfo getInstance() {
        return instance;
    }

    public String getNickname() {
        return AppContextHolder.getContext().getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getString("nickname", "");
    }
}
