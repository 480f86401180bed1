package clean;

import android.content.Context;

/**
 * How a forgotten app lock password is recovered: "recovery_type_google" with the account, or
 * "recovery_type_question" with the security question and its answer.
 */
public class RecoveryStore {

    public static String getRecoveryType(Context context) {
        return SharedPrefs2.getString(context, "applock_recovery_type", "");
    }

    public static String getRecoveryAccount(Context context) {
        return SharedPrefs2.getString(context, "applock_recovery_account", "");
    }

    public static String getQuestion(Context context) {
        return SharedPrefs2.getString(context, "applock_recovery_question", "");
    }

    public static void setAccount(Context context, String account) {
        SharedPrefs2.putString(context, "applock_recovery_type", "recovery_type_google");
        SharedPrefs2.putString(context, "applock_recovery_account", account);
    }

    public static void setQuestion(Context context, String question, String answer) {
        SharedPrefs2.putString(context, "applock_recovery_type", "recovery_type_question");
        SharedPrefs2.putString(context, "applock_recovery_account", question);
        SharedPrefs2.putString(context, "applock_recovery_question", question);
        SharedPrefs2.putString(context, "applock_recovery_answer", answer.trim().toLowerCase());
    }

    public static boolean checkAnswer(Context context, String answer) {
        return answer != null && answer.trim().toLowerCase().equals(SharedPrefs2.getString(context, "applock_recovery_answer", null));
    }
}
