/*
 * Runs the manual database update flow for an activity through a chain of dialogs: loading, check
 * result, download progress, success or error. All dialog work runs on a main-looper Handler.
 * Update and download callbacks only post messages, so they may arrive on any thread. startUpdate
 * queues a check; the result becomes a dialog chosen by status. Confirming a new version starts
 * the download, whose progress feeds a progress dialog, and the end installs or shows an error.
 * The cancelled and dismissed flags keep closed dialogs from coming back. Each dialog is created
 * on first use and then reused.
 */
package clean;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dranetix.av.R;
import com.dranetix.av.ui.activity.AntiVirusFastScanActivity;

import java.util.Locale;

public class DbUpdateController {

	private Activity activity;

	/**
	 * Page name sent with the analytics events from the new-version dialog.
	 */
	private String pageName = "SettingsPage";
	/**
	 * Set when the progress dialog is cancelled or dismissed and reset at each download start. It
	 * keeps the progress and success dialogs from reappearing.
	 */
	private boolean cancelled;
	/**
	 * Set when the loading dialog is closed and reset each time it is shown. Check results that
	 * arrive after that are dropped.
	 */
	private boolean dismissed;

	private LoadingDialog loadingDialog;
	private ProgressDialog progressDialog;

	private ResultDialog successDialog;
	private ResultDialog newVersionDialog;
	private ResultDialog upToDateDialog;
	private ResultDialog errorDialog;
	private ResultDialog failedDialog;
	private ResultDialog resultDialog;

	/**
	 * Bound to the main looper so that messages sent from background callbacks touch dialogs on
	 * the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_CHECK_UPDATE:
					checkForUpdate();
					break;

				// info is never null here because onResult returns early for null.
				case MSG_GOT_UPDATE:
					final UpdateInfo info = (UpdateInfo) msg.obj;
					ResultDialog dialog = buildResultDialog(info);
					DialogUtils.show(dialog);
					break;

				case MSG_START_DOWNLOAD:
					startDownload();
					break;
				case MSG_START_FAST_SCAN:
					AntiVirusFastScanActivity.startFromActivity(activity, "Update", "");
					break;
				case MSG_DIALOG_DISMISS:
					DialogUtils.dismiss((Dialog) msg.obj);
					break;
				// Builds the progress dialog once with a maximum of 100. Its listener re-shows it
				// on progress unless cancelled, and on completion swaps it for the success dialog.
				case MSG_DOWNLOAD_START:
					if (progressDialog == null) {
						progressDialog = new ProgressDialog(activity, activity.getString(R.string.av_dialog_updating_db));
						progressDialog.setMax(100);
						progressDialog.setListener(new ProgressDialog.Listener() {

							@Override
							public void onProgress(long progress) {
								if (!cancelled) {
									DialogUtils.show(progressDialog);
								}
								if (progressDialog != null) {
									progressDialog.updateProgress((int) progress);
								}

							}

							@Override
							public void onDismiss() {
								cancelled = true;
							}

							@Override
							public void onCancel() {
								cancelled = true;
								DialogUtils.dismiss(progressDialog);
							}

							@Override
							public void onComplete() {
								// A cancelled download shows no success dialog.
								if (cancelled) {
									return;
								}
								if (successDialog == null) {
									successDialog = new ResultDialog(activity, activity.getString(R.string.db_update_result_success), String.format(
											Locale.US, activity.getString(R.string.db_update_current_ver_text),
											ResultStatsHelper.getCurrentVersion()), null, activity.getString(R.string.string_cancel), activity.getString(R.string.card_btn_scan_device));
									successDialog.setListener(new ResultDialog.Listener() {

										@Override
										public void onDismiss() {

										}

										@Override
										public void onConfirm() {
											DialogUtils.dismiss(successDialog);
											AntiVirusFastScanActivity.startFromActivity(activity, "Update", "");
										}

										@Override
										public void onCancel() {
											DialogUtils.dismiss(successDialog);
										}
									});
								}

								DialogUtils.dismiss(progressDialog);
								DialogUtils.show(successDialog);
							}
						});
					}

					DialogUtils.show(progressDialog);
					break;
				// Progress arrives boxed as an Integer in msg.obj from the download listener.
				case MSG_DOWNLOAD_PROGRESS:
					int progress = (Integer) msg.obj;
					if (progressDialog != null) {
						progressDialog.setProgress(progress, true);
					}
					break;
				case MSG_ERROR_NOTIFY:
					showErrorDialog();
					break;
				// Posted when the check reports error -1 or -2.
				case MSG_DBUPDATE_SUCCESS:
					showSuccessDialog();
				default:
					break;
			}
		}
	};
	/**
	 * Pref key that showSuccessDialog resets to -1.
	 */
	private final String lastUpdateTimeKey = "key_last_update_av_db_time";

	private static final int MSG_CHECK_UPDATE = 0x65;
	private static final int MSG_GOT_UPDATE = 0x66;
	private static final int MSG_START_DOWNLOAD = 0x67;
	private static final int MSG_START_FAST_SCAN = 0x68;
	private static final int MSG_DIALOG_DISMISS = 0x69;
	private static final int MSG_DOWNLOAD_START = 0x6A;
	private static final int MSG_DOWNLOAD_PROGRESS = 0x6B;
	private static final int MSG_ERROR_NOTIFY = 0x6C;
	private static final int MSG_DBUPDATE_SUCCESS = 0x6D;

	public DbUpdateController(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Posts instead of calling checkForUpdate directly, so the check starts on the main thread
	 * from any caller.
	 */
	public void startUpdate() {
		Message msg = handler.obtainMessage(MSG_CHECK_UPDATE);
		msg.sendToTarget();
	}

	private void checkForUpdate() {
		UpdateListener listener = new UpdateListener() {

			@Override
			public void onError(int errorCode) {
				if (dismissed) {
					return;
				}

				// Only codes -1 and -2 close the loading dialog and show the success dialog; any
				// other code leaves the loading dialog showing.
				switch (errorCode) {
					case -2:
					case -1:
						handler.obtainMessage(MSG_DIALOG_DISMISS, loadingDialog).sendToTarget();
						handler.sendEmptyMessage(MSG_DBUPDATE_SUCCESS);
						break;
					default:
						break;
				}
			}

			@Override
			public void onResult(UpdateInfo info) {
				if (info == null) {
					return;
				}

				if (dismissed) {
					return;
				}

				// Dismiss is queued before the result, so the loading dialog closes before the
				// result dialog opens.
				handler.obtainMessage(MSG_DIALOG_DISMISS, loadingDialog).sendToTarget();
				handler.obtainMessage(MSG_GOT_UPDATE, info).sendToTarget();
			}

			@Override
			public void onFinish() {
			}

		};
		// Shown before the request starts, so the loading dialog exists when a dismiss message for
		// it arrives.
		showWaitDialog();
		ResultStatsHelper.checkUpdate(listener);
	}

	private void startDownload() {
		// Reset before the request and again in onStart, so a cancel from an earlier attempt
		// cannot hide this download's dialogs.
		cancelled = false;
		ResultStatsHelper.download(new DbDownloadListener() {

			@Override
			public void onStart() {
				cancelled = false;
				handler.sendEmptyMessage(MSG_DOWNLOAD_START);
			}

			@Override
			public void onProgress(int progress) {
				handler.obtainMessage(MSG_DOWNLOAD_PROGRESS, progress).sendToTarget();
			}

			@Override
			public void onFinish(int errorCode) {
				// -1 shows the error dialog; any other code installs the downloaded database.
				if (errorCode == -1) {
					handler.sendEmptyMessage(MSG_ERROR_NOTIFY);
				} else if (errorCode == 0) {
					ResultStatsHelper.install(activity);
				} else {
					ResultStatsHelper.install(activity);
				}
			}
		});
	}

	/**
	 * Try again restarts the download without a new update check.
	 */
	private void showErrorDialog() {
		if (errorDialog == null) {
			errorDialog = new ResultDialog(activity, activity.getString(R.string.db_update_result_error), null, null, activity.getString(R.string.string_cancel),
					activity.getString(R.string.string_try_again));
			errorDialog.setListener(new ResultDialog.Listener() {

				@Override
				public void onDismiss() {
				}

				@Override
				public void onConfirm() {
					DialogUtils.dismiss(errorDialog);
					startDownload();
				}

				@Override
				public void onCancel() {
					DialogUtils.dismiss(errorDialog);
				}
			});
		}

		DialogUtils.dismiss(progressDialog);
		DialogUtils.show(errorDialog);
	}

	/**
	 * A fresh check clears dismissed, so results from this check are shown.
	 */
	private void showWaitDialog() {
		dismissed = false;
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(activity);
			loadingDialog.setListener(new LoadingDialog.Listener() {

				@Override
				public void onDismiss() {
					dismissed = true;
					DialogUtils.dismiss(loadingDialog);
				}

				@Override
				public void onCancel() {
					dismissed = true;
				}
			});
		}
		DialogUtils.show(loadingDialog);

	}

	/**
	 * Returns null for a null info or an unknown status. Each dialog's text is set when it is
	 * created, so a reused dialog keeps the version text from the UpdateInfo that first built it.
	 */
	private ResultDialog buildResultDialog(UpdateInfo info) {
		if (info == null) {
			return null;
		}

		ResultDialog result = null;
		// status: -1 failed, 0 already up to date, 1 new version available
		switch (info.status) {
			case -1:
				if (failedDialog == null) {
					failedDialog = new ResultDialog(activity, activity.getString(R.string.db_update_title_failed), null, null, activity.getString(R.string.string_cancel),
							activity.getString(R.string.string_try_again));

					failedDialog.setListener(new ResultDialog.Listener() {

						@Override
						public void onDismiss() {
						}

						@Override
						public void onConfirm() {
							// Retry queues a new check before dismissing this dialog.
							handler.sendEmptyMessage(MSG_CHECK_UPDATE);
							handler.obtainMessage(MSG_DIALOG_DISMISS, failedDialog).sendToTarget();
						}

						@Override
						public void onCancel() {
							handler.obtainMessage(MSG_DIALOG_DISMISS, failedDialog).sendToTarget();

						}
					});
				}

				result = failedDialog;
				break;
			case 0:
				if (upToDateDialog == null) {
					upToDateDialog = new ResultDialog(activity, activity.getString(R.string.db_update_dialog_title_already_updated), String.format(Locale.US,
							activity.getString(R.string.db_update_current_ver_text), info.currentVersion), null, activity.getString(R.string.string_cancel),
							activity.getString(R.string.card_btn_scan_device));

					upToDateDialog.setListener(new ResultDialog.Listener() {

						@Override
						public void onDismiss() {
						}

						@Override
						public void onConfirm() {
							handler.sendEmptyMessage(MSG_START_FAST_SCAN);
							handler.obtainMessage(MSG_DIALOG_DISMISS, upToDateDialog).sendToTarget();
						}

						@Override
						public void onCancel() {
							handler.obtainMessage(MSG_DIALOG_DISMISS, upToDateDialog).sendToTarget();
						}
					});

				}
				result = upToDateDialog;
				break;
			case 1:
				if (newVersionDialog == null) {
					newVersionDialog = new ResultDialog(activity, activity.getString(R.string.db_update_dialog_title_update_available), String.format(Locale.US,
							activity.getString(R.string.db_update_new_ver_text), info.newVersion), String.format(Locale.US,
							activity.getString(R.string.db_update_size_text), SizeFormatter.format(info.size)), activity.getString(R.string.string_cancel),
							activity.getString(R.string.string_update_now));

					newVersionDialog.setListener(new ResultDialog.Listener() {

						@Override
						public void onDismiss() {
						}

						@Override
						public void onConfirm() {
							// Reports the choice under the current page name before starting the
							// download.
							ScreenAnalytics.report(pageName, ("Update"), null);

							handler.obtainMessage(MSG_DIALOG_DISMISS, newVersionDialog).sendToTarget();
							handler.sendEmptyMessage(MSG_START_DOWNLOAD);
						}

						@Override
						public void onCancel() {
							ScreenAnalytics.report(pageName, ("Cancel"), null);
							handler.obtainMessage(MSG_DIALOG_DISMISS, newVersionDialog).sendToTarget();
						}
					});
				}
				result = newVersionDialog;
				break;
		}
		return result;
	}

	private void showSuccessDialog() {
		// Resets the stored last-update time to -1 before the dialog is shown.
		PrefHelper.setLong(activity.getApplicationContext(), lastUpdateTimeKey, -1L);
		final String title = activity.getString(R.string.db_update_result_success);
		final String message = activity.getString(R.string.db_update_dialog_title_already_updated);

		if (resultDialog == null) {
			resultDialog = new ResultDialog(activity, title, message, null, null, activity.getString(R.string.string_ok));
			resultDialog.setStyle(14);
			resultDialog.setListener(new ResultDialog.Listener() {

				@Override
				public void onDismiss() {
				}

				@Override
				public void onConfirm() {
					DialogUtils.dismiss(resultDialog);
				}

				@Override
				public void onCancel() {
				}
			});
		}

		DialogUtils.show(resultDialog);
	}

	/**
	 * Changes the page name used by analytics events after this point.
	 */
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
}
