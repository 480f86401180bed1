/*
 * start registers a receiver for the receive and click actions. The receiver loads the pending
 * messages or the clicked message on the shared executor and posts them to a main-looper Handler
 * as what 101 or 102. On the main thread a message is dropped unless its messageType equals the
 * SDK's current type. Otherwise its body is parsed into a brief and a style, a statistics event is
 * logged, and the matching or default handler is called. Handlers are chosen by the message type
 * inside the body, and no two registered handlers share an id.
 */
package clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.peltevio.sdk.push.PushSdk;
import com.peltevio.sdk.push.model.PushMessage;

import java.util.HashSet;
import java.util.List;

/**
 * Singleton that routes push broadcasts to the registered PushHandler handlers on the main looper,
 * falling back to defaultHandler.
 */
public class PushMessageDispatcher {
    /**
     * Cache of the SDK's message type, refreshed on every isTypeMatched call.
     */
    private int currentType;
    private Context context;
    private PushHandler defaultHandler;
    /**
     * Handler chosen for the latest click, overwritten on every click, even with null.
     */
    private PushHandler activeHandler;
    /**
     * Created once on the main looper, so handler callbacks run on the main thread. A receive
     * broadcast processed before it exists is dropped.
     */
    private Handler handler;
    /**
     * Registered handlers, whose target ids addHandler keeps disjoint.
     */
    private HashSet<PushHandler> handlers = new HashSet<PushHandler>();
    private static final SingletonHolder<PushMessageDispatcher> holder = new SingletonHolder<PushMessageDispatcher>() {
        @Override
        protected PushMessageDispatcher newInstance() {
            return new PushMessageDispatcher();
        }
    };

    public static PushMessageDispatcher getInstance() {
        return holder.get();
    }

    /**
     * Takes its context from AppContextHolder when the singleton is first created.
     */
    private PushMessageDispatcher() {
        context = AppContextHolder.getContext();
    }

    public void start() {
        register();
    }

    private void register() {
        // 注册广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.peltevio.push.onreceivemsg");
        intentFilter.addAction("com.peltevio.push.onreceivemsg.click");
        // If registration throws, the receiver is unregistered and registered once more; a second
        // failure is ignored and leaves no receiver.
        try {
            registerAppReceiver(intentFilter);
        } catch (Throwable e) {
            try {
                context.unregisterReceiver(receiver);
                registerAppReceiver(intentFilter);
            } catch (Throwable ee) {

            }
        }

        // The null check lets repeated start calls reuse the existing Handler.
        if (handler == null) {
            handler = new Handler(context.getMainLooper()) {
                @SuppressWarnings("unchecked")
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 101 carries a List<PushMessage> and 102 a single clicked PushMessage,
                        // matching what the receiver posts.
                        case 101:
                            List<PushMessage> list = (List<PushMessage>) msg.obj;
                            dispatchReceived(context, list);
                            break;
                        case 102:
                            PushMessage message = (PushMessage) msg.obj;
                            dispatchClick(context, message);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }

    private void registerAppReceiver(IntentFilter intentFilter) {
        // On API 33 and later the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Clicks for another message type are dropped. The style is null when the body is not JSON and
     * is passed to handlers as is. The stat event is logged before any handler runs, and with
     * neither a matching nor a default handler the click is only logged.
     */
    private void dispatchClick(Context context, PushMessage message) {
        if (message == null || !isTypeMatched(message)) {
            return;
        }

        activeHandler = findHandler(message.body);

        NotificationStyle style = NotificationStyleParser.parse(message.body);

        // 统计
        if (message != null && !TextUtils.isEmpty(message.body)) {
            Bundle bundle = new Bundle();

            bundle.putString("name_s", "_push");
            bundle.putString("action_s", "push_cn_click");
            bundle.putString("trigger_s", message.messageId);
            if (style != null) {
                bundle.putString("type_s", "" + style.getMessageType());
                bundle.putString("url_s", style.getActionMain());
            }

            bundle.putString("container_s", String.valueOf(message.sid));
            PushSdk.getAlexLogWatcher().log(67244405, bundle);
        }
        if (activeHandler == null) {
            if (defaultHandler != null) {
                defaultHandler.onClick(message, style, context);
            }
        } else {
            activeHandler.onClick(message, style, context);
        }
    }

    /**
     * Runs on the main thread for one batch of pending messages. Null messages are skipped, and
     * with no handlers at all every message is skipped without logging. The first message whose
     * type does not match the SDK type ends the loop, so the messages after it are not dispatched.
     */
    private void dispatchReceived(Context context, List<PushMessage> list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            PushMessage message = list.get(i);

            if (message == null) {
                continue;
            }
            if (handlers.size() <= 0 && defaultHandler == null) {
                continue;
            }
            if (!isTypeMatched(message)) {
                // 类型不匹配时直接返回
                return;
            }

            PushHandler handler = findHandler(message.body);
            NotificationStyle style = NotificationStyleParser.parse(message.body);

            // 统计
            if (message != null && !TextUtils.isEmpty(message.body)) {
                Bundle bundle = new Bundle();

                bundle.putString("name_s", "_push");
                bundle.putString("action_s", "push_receive_message");
                bundle.putString("trigger_s", message.messageId);
                if (style != null) {
                    bundle.putString("type_s", "" + style.getMessageType());
                    bundle.putString("url_s", style.getActionMain());
                }

                bundle.putString("container_s", String.valueOf(message.sid));
                PushSdk.getAlexLogWatcher().log(67244405, bundle);
            }

            // Unmatched messages go to the default handler's onReceive. A matched handler gets
            // onReceive when its pop type is POP_BY_Extension and onShow otherwise.
            if (handler == null) {
                if (defaultHandler != null) {
                    defaultHandler.onReceive(message, style, context);
                }
            } else {
                if (handler.getPopType() == PopType.POP_BY_Extension) {
                    handler.onReceive(message, style, context);
                } else {
                    handler.onShow(message, style, context);
                }
            }
        }
    }

    private boolean isTypeMatched(PushMessage message) {
        currentType = PushSdk.getState().getMessageType();
        return currentType == message.messageType;
    }

    /**
     * Returns the first registered handler whose target ids contain the body's message_type. A
     * body that can't be parsed, or has type 0, yields null, which sends the message to the
     * default handler.
     */
    private PushHandler findHandler(String body) {
        PushMessageBrief brief = PushMessageBrief.parse(body);
        if (brief != null) {
            if (brief.getMessageType() != 0) {
                for (PushHandler handler : handlers) {
                    int[] ids = handler.getTargetIds();
                    for (int id : ids) {
                        if (id == brief.getMessageType()) {
                            return handler;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Replaces any previous default; null leaves unmatched messages unhandled.
     */
    public void setDefaultHandler(PushHandler handler) {
        defaultHandler = handler;
    }

    /**
     * Example: with a handler for {1, 2} registered, a new handler for {2, 5} is ignored while one
     * for {3} is added. Re-adding a registered handler is also rejected by the overlap check.
     */
    public void addHandler(PushHandler action) {
        if(action == null){
            return;
        }
        // 如果action没有ID直接忽略
        if (action.isTargetEmpty()) {
            return;
        }
        int[] ids = action.getTargetIds();
        if (handlers.size() == 0) {

        } else {
            for (PushHandler actionIn : handlers) {
                int[] idInHandlers = actionIn.getTargetIds();
                if (overlaps(ids, idInHandlers)) {
                    return;
                }
            }
        }
        handlers.add(action);
    }

    //如果有id重复返回 true 没有返回 false
    private boolean overlaps(int[] ids, int[] idInHandlers) {

        // A null or empty array never counts as overlapping.
        if (ids == null || ids.length == 0) {
            return false;
        }
        if (idInHandlers == null || idInHandlers.length == 0) {
            return false;
        }

        for (int id : ids) {
            for (int otherId : idInHandlers) {
                if (id == otherId) {
                    return true;
                }
            }
        }
        return false;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        // Both branches move the work onto the shared executor, which then posts back to the
        // main-looper handler.
        public void onReceive(Context receiverContext, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("com.peltevio.push.onreceivemsg".equals(action)) {
                PushExecutors.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or null result from the store posts nothing.
                        List<PushMessage> pendingMessages = PushMessageStore
                                .getPendingMessages(receiverContext);
                        if (pendingMessages == null || pendingMessages.isEmpty()) {
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 101;
                        msg.obj = pendingMessages;
                        if (handler == null) return;
                        handler.sendMessage(msg);
                    }
                });
            } else if ("com.peltevio.push.onreceivemsg.click".equals(action)) {
                PushExecutors.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // A click flagged with CLICK_TYPE true is dispatched only in debug mode;
                        // unflagged clicks are always dispatched.
                        boolean fromJPush = intent.getBooleanExtra(
                                "CLICK_TYPE", false);
                        if (!fromJPush || (fromJPush && AppContextHolder.isDebugMode())) {
                            PushMessage clickedMessage = (PushMessage) intent
                                    .getParcelableExtra("CLICK_OBJ");
                            Message clickMsg = Message.obtain();
                            clickMsg.what = 102;
                            clickMsg.obj = clickedMessage;
                            handler.sendMessage(clickMsg);
                        }
                    }
                });
            }
        }
    };
}
