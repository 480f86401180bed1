/*
 * A view whose pressAttention value a press animation reads and sets.
 */
package org.uma.graphics.view;

public interface Pressable {
    float getPressAttention();
    void setPressAttention(float scale);
    boolean isPressed();
}
