package clean;

import com.dranetix.av.lib.bean.AvInfo;

/**
 * Receives a verdict of the local engine.
 */
public interface LocalCallback {
    void onResult(AvInfo result);

    void onError(Throwable throwable);

    void onMessage(String rules, String config);
}
