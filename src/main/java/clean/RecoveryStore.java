package clean;

import android.content.Context;

/**
 * How a forgotten app lock password is recovered: "recovery_type_google" with the account, or
 * "recovery_type_question" with the security question and its answer.
 */
public class RecoveryStore {

    public static String getRecoveryType(Context context) {
        return DefaultSharedPrefs.getString(context, "applock_recovery_type", "");
    }

    public static String getRecoveryAccount(Context context) {
        return DefaultSharedPrefs.getString(context, "applock_recovery_account", "");
    }

    public static String getQuestion(Context context) {
        return DefaultSharedPrefs.getString(context, "applock_recovery_question", "");
    }

    public static void setAccount(Context context, String account) {
        DefaultSharedPrefs.putString(context, "applock_recovery_type", "recovery_type_google");
        DefaultSharedPrefs.putString(context, "applock_recovery_account", account);
    }

    public static void setQuestion(Context context, String question, String answer) {
        DefaultSharedPrefs.putString(context, "applock_recovery_type", "recovery_type_question");
        DefaultSharedPrefs.putString(context, "applock_recovery_account", question);
        DefaultSharedPrefs.putString(context, "applock_recovery_question", question);
        DefaultSharedPrefs.putString(context, "applock_recovery_answer", answer.trim().toLowerCase());
    }

    public static boolean checkAnswer(Context context, String answer) {
        return answer != null && answer.trim().toLowerCase().equals(DefaultSharedPrefs.getString(context, "applock_recovery_answer", null));
    }
}
