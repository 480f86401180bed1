package clean;

/**
 * Whether the app may report: only once the user accepted the privacy agreement.
 */
public class AppState {

    public static boolean isReportEnabled() {
        return AppContextHolder.getContext() != null
                && DefaultSharedPrefs.getBoolean(AppContextHolder.getContext(), "key_has_agreement_splash", false);
    }
}
