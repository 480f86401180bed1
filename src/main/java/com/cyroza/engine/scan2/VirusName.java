/*
 * Parses detection names of the form family/category.variant.suffix[tags] into their parts,
 * splitting the bracketed tags on commas. Construction throws on empty or malformed input. parse
 * catches that, logs the message and returns null, so callers must check for null.
 */
package com.cyroza.engine.scan2;

import android.text.TextUtils;

import com.cyroza.engine.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class VirusName {
    private final String fullName;
    private final String normalizedName;
    private String family;
    private String category;
    private String variant;
    private String suffix;
    private String[] tags;

    private VirusName(String name) throws Exception {
        if (TextUtils.isEmpty(name)) {
            throw new Exception("VirusName is empty");
        }
        // Trimming happens before matching, so surrounding whitespace is accepted.
        this.fullName = name.trim();
        // Lazy groups split at the first slash and at the first dots after it, and the bracket
        // must end the string. For example, "A/B.C.D[x,y]" gives family A, category B, variant C,
        // suffix D, and tags x and y.
        Pattern pattern = Pattern.compile("^(.+?)/(.+?)\\.(.+?)\\.(.+?)\\[(.+?)\\]$");
        Matcher matcher = pattern.matcher(fullName);
        if (matcher.find()) {
            family = matcher.group(1);
            category = matcher.group(2);
            variant = matcher.group(3);
            suffix = matcher.group(4);
            String tagsStr = matcher.group(5);
            if (!TextUtils.isEmpty(tagsStr)) {
                tags = tagsStr.split(",");
            }
            boolean valid = !TextUtils.isEmpty(family)
                    && !TextUtils.isEmpty(category)
                    && !TextUtils.isEmpty(variant)
                    && !TextUtils.isEmpty(suffix)
                    && tags != null
                    && tags.length > 0;
            if (!valid) {
                throw new Exception("bad virusName:" + name);
            }
        } else {
            throw new Exception("VirusName format exception.");
        }
        normalizedName = category + "\\." + variant + "\\." + suffix;
    }

    public static VirusName parse(String name) {
        VirusName result = null;
        try {
            result = new VirusName(name);
        } catch (Exception e) {
            Logger.d(e.getMessage());
        }
        return result;
    }

    public String getFullName() {
        return fullName;
    }

    public String getVariant() {
        return variant;
    }

    public String getFamily() {
        return family;
    }

    public String getSuffix() {
        return suffix;
    }

    /**
     * Returns the same value as getFamily.
     */
    public String getFamilyName() {
        return family;
    }

    public String getNormalizedName() {
        return normalizedName;
    }
}
