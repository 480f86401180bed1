package clean;

/**
 * Whether the user limited ad tracking, as last read with the advertising id.
 */
public class AdTrackingState {
    public static volatile boolean limitAdTracking;
}
