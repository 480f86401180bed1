/*
 * Receives analytics callbacks and passes them on only while AppState.isReportEnabled() is true.
 * Plain events go to PropertyReader.read with the context given at construction. Events with
 * parameters are narrowed to three trade event ids before reaching reportTradeEvent. Each method
 * first offers the call to the Robust PatchProxy and returns at once if a loaded patch handles it.
 */
package clean;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.adoto.xrg.EventCallback;

import java.util.Map;

public class AnalyticsCallback implements AppStorage.ParamCallback, AppStorage.Callback, EventCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept from the constructor and read only by onEvent, which hands it to PropertyReader.
     */
    private Context context;

    public AnalyticsCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStatusChanged(boolean isAnalyticsEnabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAnalyticsEnabled ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 24714, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppState.isReportEnabled();
    }

    @Override
    public void onEventWithParams(String tag, Map<String, String> params) {
        if (PatchProxy.proxy(new Object[]{tag, params}, this, changeQuickRedirect, false, 24715, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (AppState.isReportEnabled()) {
            handleTradeEvent(tag, params);
        }
    }

    @Override
    public void onEvent(String tag) {
        if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 24716, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With reporting off, the event is dropped and nothing is read.
        if (!AppState.isReportEnabled()) {
            return;
        }
        PropertyReader.read(this.context, tag);
    }

    private void handleTradeEvent(String eventId, Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{eventId, map}, this, changeQuickRedirect, false, 24717, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        // The match ignores case, so "trade_notifyads" also passes; any other id is dropped
        // without a log.
        if ("Trade_NotifyAds".equalsIgnoreCase(eventId) || "g_trade_locker_v5_ad".equalsIgnoreCase(eventId) || "g_trade_locker_v5".equalsIgnoreCase(eventId)) {
            reportTradeEvent(eventId, map);
        }

    }

    private void reportTradeEvent(String eventId, Map<String, String> map) {
    }
}
