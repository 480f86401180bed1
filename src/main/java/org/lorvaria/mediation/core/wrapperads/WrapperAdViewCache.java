package org.lorvaria.mediation.core.wrapperads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * The containers that wrapped ads render into, one per key, until the wrapper activity shows them.
 */
public class WrapperAdViewCache {
    private static final Map<String, ViewGroup> containers = new HashMap<>();

    public static synchronized ViewGroup getAdContainer(Context context, String key) {
        ViewGroup container = containers.get(key);
        if (container == null) {
            container = new FrameLayout(context.getApplicationContext());
            containers.put(key, container);
        }
        return container;
    }
}
