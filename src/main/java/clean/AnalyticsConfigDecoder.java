/*
 * Turns a server response buffer into analytics settings. The buffer is parsed with
 * NetworkStatusProvider, and the payload is read into a DownloadException holder whose values are
 * copied into the global AnalyticsConfig. decode is the BaseDecoder entry point and returns the
 * Boolean from decodeAnalyticsConfig unless a Robust patch supplies its own result.
 */
package clean;

import android.content.Context;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import org.zenlatec.analytics.AnalyticsConfig;
import org.zenlatec.analytics.ConfigKey;

import java.nio.ByteBuffer;

public class AnalyticsConfigDecoder extends BaseDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Object decode(ByteBuffer buffer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, 5951, new Class[]{ByteBuffer.class}, Object.class);
        return proxy.isSupported ? proxy.result : decodeAnalyticsConfig(buffer);
    }

    /**
     * Refreshed only when a decoded config reports itself active.
     */
    private final ResultGroup resultGroup;

    public AnalyticsConfigDecoder(Context context, ResultGroup resultGroup) {
        super(context);
        this.resultGroup = resultGroup;
    }

    public Boolean decodeAnalyticsConfig(ByteBuffer buffer) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{buffer}, this, changeQuickRedirect, false, 5950, new Class[]{ByteBuffer.class}, Boolean.class);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }

        NetworkStatusProvider response = NetworkStatusProvider.fromBuffer(buffer);
        // Status 12 only adds a log line; it falls through the next check and the method returns
        // false.
        int status = response.getStatus();
        // status 12 signals a rejected app id
        if (status == 12) {
            Log.e("WARN!!!", "AppId Error, Please reconfirm");
        }

        // Both checks must pass: status 0 with data type 2, for example, returns false and leaves
        // AnalyticsConfig untouched.
        if (status == 0 && response.getDataType() == 1) {
            DownloadException config = new DownloadException();
            // getData fills the holder passed in; a null return means no payload, so the method
            // returns false.
            if (response.getData(config) != null) {
                boolean enabled = config.isActive();
                int maxEventCount = config.getMaxEventCount();
                int nextDayPercent = config.getNextDayUploadPercent();
                boolean innerEventEnabled = config.isInnerEventEnabled();
                boolean extendedParamsEnabled = config.isExtendedParamsEnabled();
                boolean screenCountDotEnabled = config.isScreenCountDotEnabled();
                // All five settings are written before the active flag is tested, so an inactive
                // config still updates the upload limits.
                AnalyticsConfig.set(ConfigKey.MAX_EVENT_COUNT_FOR_UPLOAD, maxEventCount);
                AnalyticsConfig.set(ConfigKey.APPROACH_NEXT_DAY_UPLOAD_STRATEGY_PERCENT, nextDayPercent);
                AnalyticsConfig.set(ConfigKey.ENABLE_UPLOAD_EXTENDED_BASIC_PARAMETERS, extendedParamsEnabled);
                AnalyticsConfig.set(ConfigKey.ENABLE_UPLOAD_INNER_EVENT, innerEventEnabled);
                AnalyticsConfig.set(ConfigKey.ENABLE_SCREEN_ON_OR_OFF_COUNT_DOT, screenCountDotEnabled);
                if (enabled) {
                    resultGroup.refresh();
                }
                // Callers get the active flag, so true means the settings were applied and
                // resultGroup was refreshed.
                return Boolean.valueOf(enabled);
            }
        }
        return false;
    }
}
