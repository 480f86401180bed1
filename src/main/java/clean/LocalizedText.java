package clean;

import java.util.HashMap;

/**
 * A text in several languages, keyed by language code.
 */
public class LocalizedText extends HashMap<String, String> {
}
