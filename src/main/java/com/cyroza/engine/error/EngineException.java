/*
 * Checked exception that carries a message plus an optional reason string; the reason stays null
 * unless setReason is called after construction.
 */
package com.cyroza.engine.error;

import com.meituan.robust.ChangeQuickRedirect;

public final class EngineException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String reason;

    public EngineException(String message) {
        super(message);
    }

    public final String getReason() {
        return this.reason;
    }

    public final void setReason(String reason) {
        this.reason = reason;
    }
}
