package clean;

import android.os.Bundle;

import org.json.JSONObject;

public class BindResult {

    /**
     * The answer of a token bind: errno 0 is success.
     */
    public interface Listener {
        void onResult(int errno, String errmsg, JSONObject response, Bundle data);

        void onError(Exception e);
    }
}
