/*
 * Deprecated; it adds nothing beyond passing the context and name on to BasePropConfig.
 */
package clean;

import android.content.Context;

@Deprecated
public class LegacyStore extends BasePropConfig {

    public LegacyStore(Context context, String name) {
        super(context, name);
    }

}
