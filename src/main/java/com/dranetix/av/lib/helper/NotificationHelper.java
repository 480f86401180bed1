/*
 * Decides when to remind the user to run an antivirus scan or check for virus database updates,
 * and posts the reminder notification. The two entry points, checkXDaysNotification and
 * checkScanAndNotify, run on TaskExecutor. They compare the current time with timestamps kept in
 * AvSharedPrefs and intervals read from SpUtils, then report back through the caller's
 * ScanCallback. showXDaysScanNotification writes the last-notified time and the unpressed state,
 * and checkXDaysNotification reads them on its next run. A finished scan result writes the
 * update-check time that throttles checkScanAndNotify.
 */
package com.dranetix.av.lib.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import clean.SpUtils;
import clean.AvSharedPrefs;
import clean.AvManagerFacade;
import clean.AppUtils;
import clean.EventHandler;
import clean.ScanCallback;
import clean.AvReceiver;
import clean.ScanResultNotifier;
import clean.ScreenStateUtil;
import clean.PropStringReader;
import clean.Analytics;
import clean.DateUtil;
import clean.TaskExecutor;

import com.dranetix.av.R;
import com.dranetix.av.lib.bean.ScanResult;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Locale;

public class NotificationHelper {
    /**
     * Patch redirect passed to every PatchProxy.proxy call in the static methods; each anonymous
     * class below declares its own. When a proxy call reports isSupported, the method returns the
     * proxy's result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fallback intervals used only when SpUtils has no stored value: 5 days for both scan reminder
     * cases and 7 days for update checks.
     */
    private static final long defaultPressedScanInterval = DateUtil.daysToMillis(5);
    private static final long defaultUnpressedScanInterval = DateUtil.daysToMillis(5);
    private static final long defaultUpdateInterval = DateUtil.daysToMillis(7);

    private static void ensureNotificationChannel(Context context, NotificationManager notificationManager) {
        if (PatchProxy.proxy(new Object[]{context, notificationManager}, null, changeQuickRedirect, true, 14865, new Class[]{Context.class, NotificationManager.class}, Void.TYPE).isSupported) {
            return;
        }
        // Creating a channel with an existing id is allowed, so this runs before every notify.
        createNotificationChannel(context, notificationManager, NotificationManager.IMPORTANCE_LOW);
    }

    private static void createNotificationChannel(Context context, NotificationManager notificationManager, int importance) {
        // NotificationChannel exists only from API 26, so older devices skip channel creation.
        // NotificationCompat.Builder ignores the channel id there.
        if (PatchProxy.proxy(new Object[]{context, notificationManager, new Integer(importance)}, null, changeQuickRedirect, true, 14866, new Class[]{Context.class, NotificationManager.class, Integer.TYPE}, Void.TYPE).isSupported || Build.VERSION.SDK_INT < 26) {
            return;
        }
        String channelName = context.getString(R.string.notification_channel_name);
        String channelDescription = context.getString(R.string.notification_channel_des);
        // This id must match the one given to NotificationCompat.Builder in
        // showXDaysScanNotification, or the notification is posted to a channel that was never
        // created.
        NotificationChannel notificationChannel = new NotificationChannel("security_notification_channelid", channelName, importance);
        notificationChannel.setDescription(channelDescription);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    // An unset value (-1) counts as pressed.
    public static boolean isNotificationPressed(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14867, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Stored as 1 for pressed and 0 for unpressed. The default -1 means the state was never
        // written.
        int pressedState = AvSharedPrefs.getInt(context, "SP_LAST_NOTIFICATION_PRESSED", -1);
        return pressedState == -1 || pressedState == 1;
    }

    public static void setNotificationPressed(Context context, boolean pressed) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(pressed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 14868, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AvSharedPrefs.putInt(context, "SP_LAST_NOTIFICATION_PRESSED", pressed ? 1 : 0);
    }

    public static long getLastNotifiedScan(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14869, new Class[]{Context.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Returns -1 when nothing has been recorded. checkXDaysNotification treats any value of 0
        // or less as never notified.
        return AvSharedPrefs.getLong(context, "SP_LAST_NOTIFIED_SCAN", -1L);
    }

    public static void setLastNotifiedScan(Context context, long time) {
        if (PatchProxy.proxy(new Object[]{context, new Long(time)}, null, changeQuickRedirect, true, 14870, new Class[]{Context.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AvSharedPrefs.putLong(context, "SP_LAST_NOTIFIED_SCAN", time);
    }

    public static long getLastCheckUpdateNotification(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14871, new Class[]{Context.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // The default of -1 makes "now minus this value" exceed any interval, so the first update
        // check counts as due.
        return AvSharedPrefs.getLong(context, "SP_LAST_CHECK_UPDATE_NOTIFICATION", -1L);
    }

    public static void setLastCheckUpdateNotification(Context context, long time) {
        if (PatchProxy.proxy(new Object[]{context, new Long(time)}, null, changeQuickRedirect, true, 14872, new Class[]{Context.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AvSharedPrefs.putLong(context, "SP_LAST_CHECK_UPDATE_NOTIFICATION", time);
    }

    private static void checkAndStartScan(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14873, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Registers a receiver with the facade and acts only in onResult. Error and completion
        // events are ignored.
        AvManagerFacade.registerReceiver(new AvReceiver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(int code) {
                if (PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 14938, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Code -1 does nothing and 0 only records update success. Any other code first
                // clears the scan result notification and then records success.
                switch (code) {
                    case -1:
                        return;
                    case 0:
                        AvManagerFacade.markUpdateSuccess(context);
                        return;
                    default:
                        ScanResultNotifier.clear(context);
                        AvManagerFacade.markUpdateSuccess(context);
                        return;
                }
            }

            @Override
            public void onError(int errorCode) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public interface ScanResultListener {
        void onFinished();

        void onResult(boolean result);
    }

    public static void requestScanResult(final Context context, final ScanResultListener listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, null, changeQuickRedirect, true, 14874, new Class[]{Context.class, ScanResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reports through the listener when the facade delivers a scan result or an error.
        AvManagerFacade.registerHandler(new EventHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScanFinished(ScanResult scanResult) {
                boolean result = true;
                if (PatchProxy.proxy(new Object[]{scanResult}, this, changeQuickRedirect, false, 15820, new Class[]{ScanResult.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The result is true only for a non-null ScanResult whose state is 1. A null
                // result counts the same as any other state.
                if (scanResult == null || scanResult.state != 1) {
                    result = false;
                }
                if (listener != null) {
                    listener.onResult(result);
                }
                // Written for every finished result, true or false. The error path never writes
                // it, so a failed request leaves the update check due on the next run.
                NotificationHelper.setLastCheckUpdateNotification(context, System.currentTimeMillis());
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode) {
                // Errors end the request with onFinished instead of onResult, and a null listener
                // is tolerated.
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 15819, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || listener == null) {
                    return;
                }
                listener.onFinished();
            }
        });
    }

    private static boolean isInNotificationTimeRange(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14875, new Class[]{Context.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Both bounds come from the anti_virus_t.prop property file and may be null.
        String rangeStart = PropStringReader.getString(context, "anti_virus_t.prop", "av_notification_time_range_start", null);
        String rangeEnd = PropStringReader.getString(context, "anti_virus_t.prop", "av_notification_time_range_end", null);
        // DateUtil.parseRange is given 12, 0 for the start and 21, 0 for the end as fallbacks.
        // Each parsed array is read as index 0 then index 1.
        int[] startTime = DateUtil.parseRange(rangeStart, 12, 0);
        int[] endTime = DateUtil.parseRange(rangeEnd, 21, 0);
        // A null array, or one with fewer than two entries, gives false. Otherwise
        // DateUtil.isInRange decides from the two start values and two end values.
        return (startTime == null || endTime == null || startTime.length < 2 || endTime.length < 2) ? false : true ? DateUtil.isInRange(startTime[0], startTime[1], endTime[0], endTime[1]) : false;
    }

    public static NotificationManager getNotificationManager(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14879, new Class[]{Context.class}, NotificationManager.class);
        if (result.isSupported) {
            return (NotificationManager) result.result;
        }
        return (NotificationManager) context.getSystemService("notification");
    }

    public static void showXDaysScanNotification(Context context) {
        // Nothing is posted while the screen is not interactive. The pressed flag and the
        // last-notified time stay unchanged, so the next check can try again.
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14880, new Class[]{Context.class}, Void.TYPE).isSupported || !ScreenStateUtil.isInteractive()) {
            return;
        }
        Intent intent = new Intent(context, AntiVirusFastScanActivity.class);
        intent.putExtra("INTENT_EXTRA_FROM_NOTIFICATION", 1);
        intent.putExtra("key_statistic_constants_name", "Antivirus");
        intent.putExtra("key_statistic_constants_type", "TooDayNoScan");
        // The scan screen opens as a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // With the fixed request code 20001, each new notification replaces the previous pending
        // intent and its extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 20001, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        if (notificationManager == null) {
            return;
        }
        ensureNotificationChannel(context, notificationManager);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "security_notification_channelid");
        builder.setContentIntent(contentIntent);
        // The day count is measured from the last scan, or from app install when no scan is
        // recorded, up to now and is passed to the title format as a string.
        long lastScanTime = AvManagerFacade.getLastScanTime();
        // Example: no recorded scan and an install 9 days ago gives a title built with "9".
        if (lastScanTime <= 0) {
            lastScanTime = AppUtils.getInstallTime(context);
        }
        int daysBetween = DateUtil.daysBetween(lastScanTime, System.currentTimeMillis());
        builder.setContentTitle(String.format(Locale.US, context.getString(R.string.notification_title_last_scan_x_days_ago), daysBetween + ""));
        builder.setContentText(context.getString(R.string.string_tap_to_scan));
        builder.setSmallIcon(R.drawable.ic_notification_small_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        builder.setAutoCancel(true);
        // Marks the new reminder as unpressed, so checkXDaysNotification uses the unpressed
        // interval until setNotificationPressed(context, true) is called.
        setNotificationPressed(context, false);
        // This time is written before notify, and it is the value that checkXDaysNotification
        // compares against its interval.
        setLastNotifiedScan(context, System.currentTimeMillis());
        // The fixed id 2001 replaces any earlier reminder instead of stacking a new one.
        notificationManager.notify(2001, builder.build());
        Analytics.report("NotiAntivirus", "Notification", "Notification", "XDaysScanVirus");
    }

    // Checks for a virus database update when the update interval has passed, then calls back.
    public static void checkScanAndNotify(final Context context, final ScanCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 14881, new Class[]{Context.class, ScanCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                boolean updateDue = false;
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15439, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A scan state of 0 skips every check and reports done at once.
                if (AvManagerFacade.getScanState(context) == 0) {
                    NotificationHelper.invokeCallback(callback);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                long firstScanTime = AvManagerFacade.getFirstScanTime();
                long lastCheckUpdateNotification = NotificationHelper.getLastCheckUpdateNotification(context);
                // An update is due only when a first scan is known and lies more than the update
                // interval in the past. The last check must also be older than that interval, or
                // in the future after a clock change. Example: interval 7 days, first scan 10 days
                // ago, no check recorded (-1): now+1 exceeds 7 days, so an update is due.
                if (((firstScanTime > 0 && currentTimeMillis - firstScanTime > NotificationHelper.getUpdateInterval(context)) ? 1 : 0) != 0) {
                    long sinceLastCheck = currentTimeMillis - lastCheckUpdateNotification;
                    if (sinceLastCheck > NotificationHelper.getUpdateInterval(context) || sinceLastCheck < 0) {
                        updateDue = true;
                    }
                }
                if (!updateDue) {
                    NotificationHelper.invokeCallback(callback);
                    return;
                }
                // Outside the time window the request is skipped, and the stored check time stays
                // old so a later run in the window will retry.
                if (!NotificationHelper.isInNotificationTimeRange(context)) {
                    NotificationHelper.invokeCallback(callback);
                } else {
                    NotificationHelper.requestScanResult(context, new ScanResultListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onResult(boolean result) {
                            if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15566, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                                return;
                            }
                            // A false result clears the scan result notification and finishes
                            // without starting anything.
                            if (!result) {
                                ScanResultNotifier.clear(context);
                                NotificationHelper.invokeCallback(callback);
                                return;
                            }
                            // When downloads are allowed, this only registers the update receiver.
                            // Otherwise the scan result notification is shown. In both cases the
                            // callback runs right away, without waiting for the receiver.
                            if (DownloadPolicy.isAllowed(context)) {
                                NotificationHelper.checkAndStartScan(context);
                            } else {
                                ScanResultNotifier.show(context);
                            }
                            NotificationHelper.invokeCallback(callback);
                        }

                        @Override
                        public void onFinished() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15567, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            NotificationHelper.invokeCallback(callback);
                        }
                    });
                }
            }
        });
    }

    private static void invokeCallback(ScanCallback callback) {
        // A null callback is ignored, so callers may pass null.
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 14886, new Class[]{ScanCallback.class}, Void.TYPE).isSupported || callback == null) {
            return;
        }
        callback.onDone();
    }

    // Shows the "last scan x days ago" notification when both the last scan and the last notification are too old.
    public static void checkXDaysNotification(final Context context, final ScanCallback callback) {
        if (PatchProxy.proxy(new Object[]{context, callback}, null, changeQuickRedirect, true, 14882, new Class[]{Context.class, ScanCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15327, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (AvManagerFacade.getScanState(context) == 0) {
                    NotificationHelper.invokeCallback(callback);
                    return;
                }
                long currentTimeMillis = System.currentTimeMillis();
                long lastScanTime = AvManagerFacade.getLastScanTime();
                long lastNotifiedScan = NotificationHelper.getLastNotifiedScan(context);
                // The pressed interval applies after the last notification was pressed or when the
                // state was never set. The unpressed interval applies while it is unpressed.
                long scanInterval = NotificationHelper.isNotificationPressed(context) ? NotificationHelper.getPressedScanInterval(context) : NotificationHelper.getUnpressedScanInterval(context);
                boolean isInNotificationTimeRange = NotificationHelper.isInNotificationTimeRange(context);
                // The scan counts as overdue when no scan time is recorded, when the last scan is
                // older than the interval, or when its time lies in the future.
                boolean scanOverdue = (lastScanTime > 0 && currentTimeMillis - lastScanTime <= scanInterval && currentTimeMillis - lastScanTime >= 0) ? false : true;
                // Example: interval 5 days, last scan 6 days ago, last reminder 3 days ago. The
                // scan is overdue but the reminder is not, so nothing is shown.
                boolean notifyOverdue = (lastNotifiedScan <= 0 || currentTimeMillis - lastNotifiedScan > scanInterval || currentTimeMillis - lastNotifiedScan < 0) ? true : false;
                // All three conditions must hold. showXDaysScanNotification may still post nothing
                // if the screen is off, and the callback runs either way.
                if (isInNotificationTimeRange && scanOverdue && notifyOverdue) {
                    NotificationHelper.showXDaysScanNotification(context);
                    NotificationHelper.invokeCallback(callback);
                } else {
                    NotificationHelper.invokeCallback(callback);
                }
            }
        });
    }

    private static long getPressedScanInterval(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14883, new Class[]{Context.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // A stored value under av_notify_scan_interval_1 overrides the 5-day default. The value is
        // in milliseconds, the same unit as the System.currentTimeMillis differences it is
        // compared with.
        return SpUtils.getLong(context, "av_notify_scan_interval_1", defaultPressedScanInterval);
    }

    private static long getUnpressedScanInterval(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14884, new Class[]{Context.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Read from av_notify_scan_interval_2 and used while the last reminder is unpressed.
        return SpUtils.getLong(context, "av_notify_scan_interval_2", defaultUnpressedScanInterval);
    }

    private static long getUpdateInterval(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 14885, new Class[]{Context.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        // Used twice in checkScanAndNotify: once for the time since the first scan and once for
        // the time since the last update check.
        return SpUtils.getLong(context, "av_notify_update_interval", defaultUpdateInterval);
    }
}
