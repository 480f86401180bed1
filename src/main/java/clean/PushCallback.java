package clean;

import android.os.Bundle;

public interface PushCallback {
    void onEvent(int type, Bundle data);
}
