package clean;

/**
 * Closes an open save-power popup.
 */
public class PowerDialogDismissEvent {
}
