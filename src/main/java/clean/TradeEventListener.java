/*
 * Receives trade callbacks, config-change notices and notifications, and acts only while
 * AppConfig.isEnabled() returns true. Notifications are passed to ConfigUtils.handleNotify with
 * the stored context. Events are filtered by name before recording.
 */
package clean;

import android.content.Context;

import java.util.Map;

public class TradeEventListener implements TradeCallback, TradeConfig.ConfigListener, TradeConfig.ConfigObserver {
    /**
     * Whatever Context the constructor receives is held for the lifetime of this listener.
     */
    private Context context;

    public TradeEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSwitchChanged(boolean enabled) {
        AppConfig.isEnabled();
    }

    @Override
    public void onEventReceived(String eventName, Map<String, String> params) {
        if (AppConfig.isEnabled()) {
            handleTradeEvent(eventName, params);
        }
    }

    @Override
    public void onNotify(String eventName) {
        if (!AppConfig.isEnabled()) {
            return;
        }
        ConfigUtils.handleNotify(context, eventName);
    }

    private void handleTradeEvent(String eventName, Map<String, String> params) {
        // Names are compared ignoring case, so "trade_notifyads" also passes. Any other event name
        // is dropped.
        if ("Trade_NotifyAds".equalsIgnoreCase(eventName)
                || "g_trade_locker_v5_ad".equalsIgnoreCase(eventName)
                || "g_trade_locker_v5".equalsIgnoreCase(eventName)) {
            recordTradeEvent(eventName, params);
        }
    }

    private void recordTradeEvent(String eventName, Map<String, String> params) {
    }
}
