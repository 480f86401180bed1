/*
 * Callback interface with one method taking an on/off flag and one signalling completion.
 */
package clean;

public interface StateListener {

    void onToggled(boolean on);

    void onFinished();


}
