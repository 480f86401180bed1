package clean;

import android.content.Context;

@Deprecated
public class LegacyStore extends PrefStore {

    public LegacyStore(Context context, String name) {
        // Always passes null and false for the remaining PrefStore arguments.
        super(context, name, null, false);
    }

}
