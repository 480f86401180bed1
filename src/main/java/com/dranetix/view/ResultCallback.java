/*
 * Callback that hands over a path together with a list of T results.
 */
package com.dranetix.view;

import java.util.ArrayList;

public interface ResultCallback<T> {
    void onResult(String path, ArrayList<T> list);
}
