/*
 * Receives a statistics event described by module, event name, an ifExt flag and a label.
 */
package clean;

public interface PushStatCallback {
    void onEvent(String module, String event, boolean ifExt, String label);
}
