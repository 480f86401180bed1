package clean;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * Turns verdict names and tags into categories and texts.
 */
public class TextHelper {

    public static String getTagText(Context context, List<String> tags, String language) {
        return tags == null ? "" : TextUtils.join(",", tags);
    }

    /**
     * A verdict kind 1 (virus) stays 1; any other known kind is 2 (risk); 0 stays 0.
     */
    public static int getCategory(Context context, int kind) {
        return kind == 1 ? 1 : (kind > 1 ? 2 : 0);
    }

    /**
     * Verdict names look like "Trojan/Android.X": trojans, viruses and worms are kind 1, others 2.
     */
    public static int parseVerdict(String verdict) {
        if (TextUtils.isEmpty(verdict)) {
            return 0;
        }
        String lower = verdict.toLowerCase();
        if (lower.startsWith("trojan") || lower.startsWith("virus") || lower.startsWith("worm")) {
            return 1;
        }
        return 2;
    }

    public static LocalizedText getDescription(Context context, List<String> tags) {
        LocalizedText text = new LocalizedText();
        text.put("en", getTagText(context, tags, "en"));
        return text;
    }
}
