/*
 * Decides on a background thread whether to post a "scan your device" reminder or to download a
 * virus database update, and keeps the timestamps and flags behind those decisions in PrefsStore.
 * tryNotifyScan and tryNotifyUpdate each check the scan state, elapsed intervals (overridable
 * through Prefs, with defaults of 5 and 7 days) and an allowed time-of-day window read from a prop
 * file. They then post the notification, download and install, or schedule a retry, and report
 * completion through NotifyCallback.onDone.
 */
package clean;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dranetix.av.R;
import com.dranetix.av.lib.helper.DateUtil;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;

import java.util.Locale;

public class AvNotificationHelper {

	/**
	 * Prop file that holds the start and end of the allowed notification time window.
	 */
	private static final String av_file_name = "anti_virus_t.prop";
	private static final String av_notify_scan_interval_1 = "av_notify_scan_interval_1";
	private static final String av_notify_scan_interval_2 = "av_notify_scan_interval_2";
	private static final String av_notify_update_interval = "av_notify_update_interval";
	/**
	 * Default intervals, used when Prefs has no value under the matching key.
	 */
	private static final long scanInterval1 = DateUtil.daysToMillis(5);
	private static final long scanInterval2 = DateUtil.daysToMillis(5);
	private static final long updateInterval = DateUtil.daysToMillis(7);
	private static final String av_notification_time_range_start = "av_notification_time_range_start";
	private static final String av_notification_time_range_end = "av_notification_time_range_end";
	/**
	 * Stored as an int: -1 means never set, 0 means a reminder was shown, and 1 means it was
	 * marked as pressed.
	 */
	public static final String SP_LAST_NOTIFICATION_PRESSED = "SP_LAST_NOTIFICATION_PRESSED";
	private static final String SP_LAST_NOTIFIED_SCAN = "SP_LAST_NOTIFIED_SCAN";
	public static final String SP_LAST_CHECK_UPDATE_NOTIFICATION = "SP_LAST_CHECK_UPDATE_NOTIFICATION";

	public static NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private static void createChannel(Context context, NotificationManager manager) {
		createChannelWithImportance(context, manager, android.app.NotificationManager.IMPORTANCE_LOW);
	}

	/**
	 * Channels exist only from Android O; the id here must match the one the builder uses in
	 * showLastScanNotification.
	 */
	private static void createChannelWithImportance(Context context, NotificationManager manager, int importance) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

			CharSequence name = context.getString(R.string.notification_channel_name);
			String description = context.getString(R.string.notification_channel_des);
			NotificationChannel channel = new NotificationChannel("security_notification_channelid", name, importance);
			channel.setDescription(description);
			manager.createNotificationChannel(channel);
		}
	}

	/**
	 * An unset value counts as pressed, so before any reminder has been shown, the first scan
	 * interval applies.
	 */
	public static boolean wasNotificationPressed(Context context) {
		int pressed = PrefsStore.getInt(context, SP_LAST_NOTIFICATION_PRESSED, -1);
		return pressed == -1 || pressed == 1;
	}

	public static void setNotificationPressed(Context context, boolean value) {
		PrefsStore.setInt(context, SP_LAST_NOTIFICATION_PRESSED, value ? 1 : 0);
	}

	public static long getLastNotifiedScan(Context context) {
		return PrefsStore.getLong(context, SP_LAST_NOTIFIED_SCAN, -1L);
	}

	public static void setLastNotifiedScan(Context context, long value) {
		PrefsStore.setLong(context, SP_LAST_NOTIFIED_SCAN, value);
	}

	public static long getLastCheckUpdateNotification(Context context) {
		return PrefsStore.getLong(context, SP_LAST_CHECK_UPDATE_NOTIFICATION, -1L);
	}

	public static void setLastCheckUpdateNotification(Context context, long value) {
		PrefsStore.setLong(context, SP_LAST_CHECK_UPDATE_NOTIFICATION, value);
	}

	/**
	 * Downloads the database. A code of -1 skips installing, and any other code installs; a
	 * non-zero code first cancels a scheduled retry.
	 */
	static void promptUpdate(Context context) {
		ResultStatsHelper.download(new DbDownloadListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onProgress(int progress) {

			}

			@Override
			public void onFinish(int errorCode) {
				if (errorCode != -1) {
					if (errorCode != 0) {
						NotificationScheduler.cancelRetry(context);
						ResultStatsHelper.install(context);
					} else {
						ResultStatsHelper.install(context);
					}
				}
			}
		});
	}

	/**
	 * A check error reports onSkipped. A result stores the check time even when no update exists,
	 * so later checks are throttled by the update interval.
	 */
	public static void checkUpdateAvailable(final Context context, final UpdateCheckCallback callback) {
		UpdateListener listener = new UpdateListener() {

			@Override
			public void onError(int errorCode) {
				if (callback != null) {
					callback.onSkipped();
				}
			}

			@Override
			public void onResult(UpdateInfo info) {
				// status 1 means a new database version is available
				boolean updateAvailable = info != null && info.status == 1;
				if (callback != null) {
					callback.onResult(updateAvailable);
				}

				AvNotificationHelper.setLastCheckUpdateNotification(context, System.currentTimeMillis());
			}

			@Override
			public void onFinish() {

			}
		};
		ResultStatsHelper.checkUpdate(listener);
	}

	/**
	 * The fallbacks passed to parsing are 12:00 and 21:00. Returns false when either parse gives
	 * fewer than two values.
	 */
	private static boolean isInNotifyTimeRange(Context context) {

		String rangeStart = PropConfig.getString(context, av_file_name, av_notification_time_range_start, null);
		String rangeEnd = PropConfig.getString(context, av_file_name, av_notification_time_range_end, null);
		int[] startHourAndMinute = DateUtil.parseTimeRange(rangeStart, 12, 0);
		int[] endHourAndMinute = DateUtil.parseTimeRange(rangeEnd, 21, 0);
		if (startHourAndMinute != null && endHourAndMinute != null && startHourAndMinute.length >= 2 && endHourAndMinute.length >= 2) {
			return DateUtil.inTimeRange(startHourAndMinute[0], startHourAndMinute[1], endHourAndMinute[0], endHourAndMinute[1]);
		}

		return false;
	}

	/**
	 * The task flags start the scan screen fresh, and FLAG_CANCEL_CURRENT with a fixed request
	 * code replaces any earlier pending intent.
	 */
	public static void showLastScanNotification(Context context) {
		Intent intent = new Intent(context, AntiVirusFastScanActivity.class);
		intent.putExtra("INTENT_EXTRA_FROM_NOTIFICATION", 1);
		intent.putExtra("key_statistic_constants_name", "Antivirus");
		intent.putExtra("key_statistic_constants_type", "TooDayNoScan");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0X4E21, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		android.app.NotificationManager notificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager == null) {
			return;
		}
		createChannel(context, notificationManager);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "security_notification_channelid");
		builder.setContentIntent(pendingIntent);

		// The title shows whole days between the last scan and now.
		int days = DateUtil.daysBetween(ResultStatsHelper.getLastScanTime(), System.currentTimeMillis());
		builder.setContentTitle(String.format(Locale.US, context.getString(R.string.notification_title_last_scan_x_days_ago), days + ""));
		builder.setContentText(context.getString(R.string.string_tap_to_scan));
		builder.setSmallIcon(R.drawable.ic_notification_small_icon);

		builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		builder.setAutoCancel(true);
		// Marking the reminder as not pressed makes tryNotifyScan use the second interval until
		// setNotificationPressed(true) is called.
		setNotificationPressed(context, false);
		setLastNotifiedScan(context, System.currentTimeMillis());
		// A fixed notification id makes each new reminder replace the previous one.
		notificationManager.notify(2001, builder.build());
		ScreenAnalytics.reportEvent("NotiAntivirus", "Notification", "Notification", "XDaysScanVirus");
	}

	private static long getScanInterval1(Context context) {
		return Prefs.getLong(context, av_notify_scan_interval_1, scanInterval1);
	}

	private static long getScanInterval2(Context context) {
		return Prefs.getLong(context, av_notify_scan_interval_2, scanInterval2);
	}

	private static long getUpdateInterval(Context context) {
		return Prefs.getLong(context, av_notify_update_interval, updateInterval);
	}

	private static void callDone(NotifyCallback callback) {
		if (callback != null) {
			callback.onDone();
		}
	}

	public static void tryNotifyUpdate(final Context context, final NotifyCallback callback) {

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				// A scan state of 0 (never scanned) stops both update and scan notifications.
				int scanState = AvManagerFacade.getScanState(context);

				if (scanState == 0) {
					callDone(callback);
					return;
				}

				final long now = System.currentTimeMillis();
				long lastUpdateTime = AvManagerFacade.getLastUpdateTime();
				long lastCheckUpdateTime = getLastCheckUpdateNotification(context);

				// Continues only when a last update time is known and is older than the interval;
				// for example, with 7 days, an update 8 days ago passes and one 3 days ago stops
				// here.
				boolean updateIntervalNoReached = lastUpdateTime <= 0 || now - lastUpdateTime <= AvNotificationHelper.getUpdateInterval(context);

				if (updateIntervalNoReached) {
					callDone(callback);
					return;
				}

				// Also throttles by the last check time; an unset -1 or a check time in the future
				// does not throttle.
				boolean checkUpdateIntervalNoReached = now - lastCheckUpdateTime <= getUpdateInterval(context) && now - lastCheckUpdateTime >= 0;

				if (checkUpdateIntervalNoReached) {
					callDone(callback);
					return;
				}

				boolean isInNotifyTimeRange = isInNotifyTimeRange(context);
				if (!isInNotifyTimeRange) {
					callDone(callback);
					return;
				}

				checkUpdateAvailable(context, new UpdateCheckCallback() {

					@Override
					public void onSkipped() {
						callDone(callback);
					}

					@Override
					public void onResult(boolean updateAvailable) {
						// With no update available, any pending retry is cancelled.
						if (!updateAvailable) {
							NotificationScheduler.cancelRetry(context);
							callDone(callback);
							return;
						}

						// Off Wi-Fi, the download is deferred to a scheduled retry instead of
						// starting now.
						if (!WifiUtils.isWifiConnected(context)) {
							NotificationScheduler.scheduleRetry(context);
						} else {
							promptUpdate(context);
						}
						callDone(callback);
					}
				});
			}
		});

	}

	public static void tryNotifyScan(final Context context, final NotifyCallback callback) {
		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				int scanState = AvManagerFacade.getScanState(context);

				if (scanState == 0) {
					callDone(callback);
					return;
				}

				final long now = System.currentTimeMillis();
				long lastScanTime = ResultStatsHelper.getLastScanTime();
				long lastNotifyTime = getLastNotifiedScan(context);

				// The interval depends on whether the last reminder was pressed.
				final long interval = wasNotificationPressed(context) ? getScanInterval1(context) : getScanInterval2(context);

				boolean isInNotifyTimeRange = isInNotifyTimeRange(context);
				// These flags are true when the last scan or reminder is recent, meaning within
				// the interval and not in the future. A reminder is posted only when neither is
				// recent; for example, with 5 days, a scan 6 days ago and a reminder 2 days ago
				// posts nothing.
				boolean scanIntervalReached = (lastScanTime > 0 && now - lastScanTime <= interval && now - lastScanTime >= 0);
				boolean notifyIntervalReached = (lastNotifyTime > 0 && now - lastNotifyTime <= interval && now - lastNotifyTime >= 0);

				if (isInNotifyTimeRange && !scanIntervalReached && !notifyIntervalReached) {
					showLastScanNotification(context);
				}

				callDone(callback);
			}
		});
	}

	/**
	 * Result of checkUpdateAvailable: onSkipped on a check error, onResult with whether status 1
	 * was returned.
	 */
	public interface UpdateCheckCallback {

		void onSkipped();

		void onResult(boolean updateAvailable);
	}

}
