/*
 * Turns an input string into a hash string; implementations choose the exact form.
 */
package com.cyroza.engine.scan.util;

public interface HashFormatter {
    String format(String str);
}
