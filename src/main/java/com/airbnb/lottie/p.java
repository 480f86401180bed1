/*
 * Caches the results of a string transform: when b is true, each input's result is stored in map a
 * and returned on later calls. The transform b returns its input unchanged.
 */
package com.airbnb.lottie;

import java.util.Map;

public class p {
    private Map<String, String> a;
    private boolean b;

    public final String a(String str) {
        if (b && a.containsKey(str)) {
            return a.get(str);
        }
        String transform = b(str);
        if (b) {
            a.put(str, transform);
        }
        return transform;
    }

    private String b(String str) {
        return str;
    }
}
