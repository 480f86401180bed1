/*
 * Callbacks a view uses to report the start and end of a press.
 */
package org.uma.graphics.view;

public interface PressStateListener {
    void onPressStart(Pressable view);
    void onPressEnd(Pressable view);
}
