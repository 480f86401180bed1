package clean;

import android.content.Context;

/**
 * Gets an ad for a session from the network adapter that the session names.
 */
public interface AdSupplier<T> {
    interface Callback<T> {
        void onLoaded(T ad);

        void onFailed(AdError error);
    }

    void load(Context context, AdSession session, Callback<T> callback);
}
