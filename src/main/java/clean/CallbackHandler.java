package clean;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that hands its messages to a listener it does not keep alive.
 */
public class CallbackHandler extends Handler {

    public interface MessageListener {
        void onHandleMessage(Message msg);
    }

    private final WeakReference<MessageListener> listener;

    public CallbackHandler(MessageListener listener) {
        super(Looper.getMainLooper());
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener target = listener.get();
        if (target != null) {
            target.onHandleMessage(msg);
        }
    }
}
