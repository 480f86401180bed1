/*
 * Callback with a single no-argument notification, onComplete.
 */
package com.dranetix.view;

public interface SimpleCallback {
    void onComplete();
}
