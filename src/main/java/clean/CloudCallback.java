package clean;

import com.dranetix.av.lib.bean.AvInfo;

import java.util.List;

/**
 * Receives the answer of the cloud lookup.
 */
public interface CloudCallback {
    void onStart();

    void onResult(List<AvInfo> result);

    void onError(Exception e);
}
