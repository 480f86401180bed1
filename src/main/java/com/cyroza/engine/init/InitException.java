/*
 * Checked exception for a failed init step, carrying the step's numeric code in its message.
 */
package com.cyroza.engine.init;

public final class InitException extends Exception {
    public InitException(int code) {
        super(String.format("%s init failed. code:%s", "AVL", code));
    }
}
