/*
 * Runs one byte-range record of a download. executeDownload builds a DownloadState from the entry
 * and the record, then calls performRequest once for a plain file, or once per piece for a
 * partitioned one. performRequest opens the connection, sets headers through applyRequestHeaders
 * and follows redirects. On 200 or 206 it streams the body through handleResponse, writeStream and
 * writeChunk into the file, at the record's start plus the bytes already done. Progress lives in
 * both DownloadState.currentBytes and downloadRecord.downloaded. Every failure travels up as a
 * DownloadException whose code becomes the final status.
 */
package com.syrenor.downloadlibrary;

import android.content.ContentValues;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import clean.DownloadPartInfo;
import clean.DownloadPolicy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import org.json.JSONException;

/**
 * Downloads one record of a download on its own thread and always reports the final status through
 * DownloadEntry. Every method first asks PatchProxy. When the result isSupported, that result
 * replaces the method body.
 */
public class DownloadThread extends Thread {
	public static ChangeQuickRedirect changeQuickRedirect;
	private final Context context;
	private final DownloadEntry downloadInfo;
	/**
	 * When true, checkPauseOrCancel runs checkState after each chunk, and checkState clears it
	 * again; volatile so a write from another thread is seen by the download loop.
	 */
	private volatile boolean pendingCheck;
	private final NetworkStatusProvider networkInfoProvider;
	private final ProgressNotifier notifier;
	private DrmConverter drmConverter;
	/**
	 * Last HTTP status read by performRequest; reportStatus copies it into the record, so a
	 * failure before any response reports the field's default of 0.
	 */
	private int responseCode;
	/**
	 * Per-thread record: start and end bound its byte range and downloaded counts the bytes done
	 * in it. Its fields change during the run and it is sent with every progress and status
	 * report.
	 */
	private ThreadInfoCodec.ThreadInfo downloadRecord;

	public DownloadThread(Context context, NetworkStatusProvider networkInfoProvider, DownloadEntry downloadInfo, ProgressNotifier notifier, ThreadInfoCodec.ThreadInfo downloadRecord) {
		this.context = context;
		this.networkInfoProvider = networkInfoProvider;
		this.downloadInfo = downloadInfo;
		this.notifier = notifier;
		this.downloadRecord = downloadRecord;
	}


	/**
	 * Returns the count read, or -1 at end of stream. On an IOException it first stores
	 * currentBytes in the entry's content row, and checkState may then throw 195. Otherwise it
	 * throws 489 for a DRM mime type and 495 for any other; isRetryableError accepts only 495.
	 */
	private int readResponse(DownloadState state, byte[] buffer, InputStream stream) throws DownloadException {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{state, buffer, stream}, this, changeQuickRedirect, false, 3053, new Class[]{DownloadState.class, byte[].class, InputStream.class}, Integer.TYPE);
		if (result.isSupported) {
			return ((Integer) result.result).intValue();
		}
		try {
			return stream.read(buffer);
		} catch (IOException ex) {
			ContentValues values = new ContentValues();
			values.put("current_bytes", state.currentBytes);
			this.context.getContentResolver().update(this.downloadInfo.buildContentUri(), values, null, null);
			checkState();
			if (canResume(state)) {
				throw new DownloadException(489, "Failed reading response: " + ex + "; unable to resume", ex);
			} else {
				throw new DownloadException(495, "Failed reading response: " + ex, ex);
			}
		}
	}


	/**
	 * A missing header makes Long.parseLong(null) throw NumberFormatException, so absent and
	 * malformed values both yield defaultValue.
	 */
	public static long getHeaderLong(URLConnection conn, String field, long defaultValue) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{conn, field, new Long(defaultValue)}, null, changeQuickRedirect, true, 3061, new Class[]{URLConnection.class, String.class, Long.TYPE}, Long.TYPE);
		if (result.isSupported) {
			return ((Long) result.result).longValue();
		}
		try {
			return Long.parseLong(conn.getHeaderField(field));
		} catch (NumberFormatException ex) {
			return defaultValue;
		}
	}

	/**
	 * Uses the entry's userAgent, or a fixed browser-style string when it is null;
	 * applyRequestHeaders calls it only when the entry's headers supplied no User-Agent.
	 */
	private String getUserAgent() {
		String userAgent = this.downloadInfo.userAgent;
		if (userAgent == null) {
			userAgent = "Mozilla/5.0 (Linux; Android 7.1.1; NX563J Build/NMF26X; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/56.0.2924.87 Mobile Safari/537.36";
		}

		return userAgent;
	}

	/**
	 * Mutable state shared by the request methods during one executeDownload call. performRequest
	 * resets the redirect count before each URL and reloads currentBytes from the record.
	 */
	public static class DownloadState {
		public static ChangeQuickRedirect changeQuickRedirect;
		public URL url;
		public int redirectCount;
		public String mimeType;
		public String eTag;
		public int retryAfter = 0;
		public boolean receivedData = false;
		public long currentBytes = 0L;
		public String filePath;
		public boolean resumed = false;
		public long lastNotifiedBytes = 0L;
		public long lastNotifyTime = 0L;
		public int networkType = 1;
		public long expectedLength = -1L;
		public String redirectUrl;

		/**
		 * Starts from the entry's normalized mime type, URI and file path, and resumes from the
		 * record's downloaded count; url stays null until executeDownload sets it.
		 */
		public DownloadState(DownloadEntry info, ThreadInfoCodec.ThreadInfo downloadRecord) {
			this.mimeType = DownloadThread.normalizeMimeType(info.mimeType);
			this.redirectUrl = info.uri;
			this.filePath = info.filePath;
			this.currentBytes = downloadRecord.downloaded;
		}

		/**
		 * Called at the start of every performRequest, so each piece gets a fresh budget of seven
		 * redirects.
		 */
		public void reset() {
			this.expectedLength = -1L;
			this.redirectCount = 0;
		}
	}

	/**
	 * Trims, lower-cases with Locale.ROOT and cuts off parameters at the first semicolon, so "
	 * Text/HTML; charset=UTF-8" becomes "text/html"; null stays null.
	 */
	public static String normalizeMimeType(String type) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 3041, new Class[]{String.class}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		if (type == null) {
			return null;
		} else {
			type = type.trim().toLowerCase(Locale.ROOT);
			int semicolonIndex = type.indexOf(59);
			if (semicolonIndex != -1) {
				type = type.substring(0, semicolonIndex);
			}

			return type;
		}
	}

	/**
	 * Copies the final status, retry count, Retry-After value and last HTTP code into the record,
	 * then hands it to the entry together with the error message.
	 */
	private void reportStatus(DownloadState state, int status, String errorMessage, int numFailed) {
		if (!PatchProxy.proxy(new Object[]{state, new Integer(status), errorMessage, new Integer(numFailed)}, this, changeQuickRedirect, false, 3056, new Class[]{DownloadState.class, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
			this.downloadRecord.status = status;
			this.downloadRecord.retryCount = numFailed;
			this.downloadRecord.retryAfter = state.retryAfter;
			this.downloadRecord.responseCode = this.responseCode;
			this.downloadInfo.sendStatusChange(this.downloadRecord, errorMessage);
		}
	}

	/**
	 * An IOException from getInputStream becomes 495, which is retryable, while any error opening
	 * or writing the file becomes 492. Both streams are closed in finally on every path.
	 */
	private void handleResponse(DownloadState state, HttpURLConnection conn) throws DownloadException {
		if (!PatchProxy.proxy(new Object[]{state, conn}, this, changeQuickRedirect, false, 3045, new Class[]{DownloadState.class, HttpURLConnection.class}, Void.TYPE).isSupported) {
			InputStream in;
			try {
				in = conn.getInputStream();
			} catch (IOException ex) {
				throw new DownloadException(495, ex);
			}

			RandomAccessFile out = null;

			try {
				out = new RandomAccessFile(new File(state.filePath), "rw");
				// Seeking to start + currentBytes lets several threads share one file, each in its
				// own range, and lets a resumed thread continue where it stopped; start 1000 with
				// 250 bytes done writes from offset 1250.
				out.seek(this.downloadRecord.start + state.currentBytes);
				this.writeStream(out, state, in);
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
				throw new DownloadException(492, ex);
			} catch (IOException ex) {
				ex.printStackTrace();
				throw new DownloadException(492, ex);
			} finally {
				StreamUtils.close(in);
				StreamUtils.close(out);
			}

		}
	}

	private void writeStream(RandomAccessFile out, DownloadState state, InputStream in) throws DownloadException {
		if (!PatchProxy.proxy(new Object[]{out, state, in}, this, changeQuickRedirect, false, 3047, new Class[]{RandomAccessFile.class, DownloadState.class, InputStream.class}, Void.TYPE).isSupported) {
			// The converter is opened once per writeStream call for DRM mime types; without one
			// the download fails with 406 before any byte is read.
			if (DrmUtils.isDrm(state.mimeType)) {
				this.drmConverter = DrmConverter.open(this.context, state.mimeType);
				if (this.drmConverter == null) {
					throw new DownloadException(406, "Mimetype " + state.mimeType + " can not be converted.");
				}
			}

			// A single 16 KiB buffer is reused for every read.
			byte[] buffer = new byte[16384];

			do {
				int readBytes = this.readResponse(state, buffer, in);
				// At end of stream saveProgress pushes the final count unconditionally, because
				// reportProgress may have throttled away the last chunks.
				if (readBytes == -1) {
					this.saveProgress(state);
					if (out != null) {
						try {
							out.close();
						} catch (IOException ex) {
							ex.printStackTrace();
						}
					}

					return;
				}

				state.receivedData = true;
				this.writeChunk(out, state, buffer, readBytes);
				// currentBytes grows only after writeChunk returns, so bytes from a failed write
				// are never counted.
				state.currentBytes += readBytes;
				this.downloadRecord.downloaded = state.currentBytes;
				this.reportProgress(state);
				// Checked after every chunk, so a pause or cancel takes effect within one buffer's
				// worth of data.
				this.checkPauseOrCancel(state);
			} while (true);
		}
	}

	/**
	 * Space is announced through notifier.beginWrite. On the first failure it is released with
	 * abortWrite and the write is tried once more. A later failure throws 492, or 490 once the
	 * download is cancelled.
	 */
	private void writeChunk(RandomAccessFile out, DownloadState state, byte[] buffer, int readBytes) throws DownloadException {
		if (!PatchProxy.proxy(new Object[]{out, state, buffer, new Integer(readBytes)}, this, changeQuickRedirect, false, 3050, new Class[]{RandomAccessFile.class, DownloadState.class, byte[].class, Integer.TYPE}, Void.TYPE).isSupported) {
			this.notifier.beginWrite(this.downloadInfo.destination, state.filePath, readBytes);
			boolean retried = false;
			boolean converted = false;

			while (true) {
				try {
					byte[] bytes;
					// converted keeps a retried DRM chunk from being converted twice, since after
					// the first pass buffer already holds the converted bytes.
					if (DrmUtils.isDrm(this.downloadInfo.mimeType) && !converted) {
						bytes = this.drmConverter.convert(buffer, readBytes);
						if (bytes == null) {
							// This throw is caught by the catch below, so a failed conversion also
							// gets one retry before a 492 leaves the method.
							throw new DownloadException(492, "Error converting drm data.");
						}

						buffer = bytes;
						readBytes = bytes.length;
						converted = true;
					}

					out.length();
					out.write(buffer, 0, readBytes);
					return;
				} catch (Exception ex) {
					// first failure: release the reserved space and try once more
					if (!retried) {
						this.notifier.abortWrite(this.downloadInfo.destination, state.filePath, readBytes);
						retried = true;
						continue;
					}
					if (this.downloadInfo.status != 490) {
						throw new DownloadException(492, "Failed to write data: " + ex);
					}
					throw new DownloadException(490, "download canceled");
				}
			}
		}
	}

	/**
	 * Acts only for partitioned downloads. Content-Length is read only when no Transfer-Encoding
	 * header is present. A known value that differs from totalBytes is stored, and the entry then
	 * recomputes its thread ranges. A missing or unparsable length leaves totalBytes unchanged.
	 */
	private void updateContentLength(HttpURLConnection conn) {
		if (!PatchProxy.proxy(new Object[]{conn}, this, changeQuickRedirect, false, 3059, new Class[]{HttpURLConnection.class}, Void.TYPE).isSupported) {
			boolean valid = DownloadPolicy.PartPolicy.isPartitioned(this.downloadInfo.mimeType, this.downloadInfo.filePath);
			if (valid) {
				long total = -1L;
				if (conn.getHeaderField("Transfer-Encoding") == null) {
					total = getHeaderLong(conn, "Content-Length", -1L);
				}

				if (this.downloadInfo.totalBytes != total && total != -1L) {
					this.downloadInfo.totalBytes = total;
					this.downloadInfo.resetThreadRanges();
				}

			}
		}
	}

	/**
	 * Codes that executeDownload may turn into a retry status: 495 from I/O failures, 500 and 503
	 * from the server, and 499 from an HTML reply to a 200. The retry-limit check then excludes
	 * 499 again.
	 */
	public static boolean isRetryableError(int code) {
		return code == 495 || code == 503 || code == 499 || code == 500;
	}

	private void executeDownload() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3043, new Class[0], Void.TYPE).isSupported) {
			DownloadState state = new DownloadState(this.downloadInfo, this.downloadRecord);
			// 491 is what gets reported when a Throwable other than DownloadException escapes,
			// since only the DownloadException handler reassigns finalStatus.
			int finalStatus = 491;
			String errorMsg = null;
			int retryCount = this.downloadRecord.retryCount;

			try {
				boolean schemeOkay = false;
				NetworkInfo info = this.networkInfoProvider.getNetworkInfo(this.downloadInfo.uid);
				if (info != null) {
					// Remembered so a later retry can tell whether the network type has changed
					// since the start.
					state.networkType = info.getType();
				}

				try {
					URL url;
					// A non-empty uriLocation is used before the original uri; either one, if
					// malformed, fails with 400.
					if (TextUtils.isEmpty(this.downloadInfo.uriLocation)) {
						url = new URL(this.downloadInfo.uri);
					} else {
						url = new URL(this.downloadInfo.uriLocation);
					}
					state.url = url;
				} catch (MalformedURLException ex) {
					throw new DownloadException(400, ex);
				}

				boolean valid = DownloadPolicy.PartPolicy.isPartitioned(this.downloadInfo.mimeType, this.downloadInfo.filePath);
				if (valid) {
					// With a known piece list the run resumes at the piece index stored in remark,
					// downloading each remaining piece into its own numbered file. If remark
					// yields no part info, no request is made and success rests on isComplete
					// alone.
					if (this.downloadInfo.pieces != null && this.downloadInfo.pieces.size() != 0) {
						DownloadPartInfo partInfo = DownloadPolicy.PartPolicy.getPartInfo(this.downloadInfo.remark);
						int index = DownloadPolicy.PartPolicy.getPartIndex(this.downloadInfo.remark);
						if (null != partInfo) {
							while (index < this.downloadInfo.pieces.size()) {
								state.url = new URL(this.downloadInfo.pieces.get(index).getUrl());
								state.filePath = this.buildPartUrl(index);
								state.lastNotifiedBytes = 0L;
								this.performRequest(state);
								// After each piece the entry advances its index, and the record's
								// count restarts at zero because the next piece starts a new file.
								this.recordCurrentIndex(index);
								this.downloadRecord.downloaded = 0L;
								++index;
							}
						}
					} else {
						// Without pieces, the first request fetches the entry's own URL, then
						// resetProgress calls loadM3u8List on the entry; the loop below relies on
						// that call having filled pieces.
						this.performRequest(state);
						this.resetProgress();
						this.downloadRecord.downloaded = 0L;

						for (int index = 0; index < this.downloadInfo.pieces.size(); ++index) {
							state.url = new URL(this.downloadInfo.pieces.get(index).getUrl());
							state.filePath = this.buildPartUrl(index);
							state.lastNotifiedBytes = 0L;
							this.performRequest(state);
							this.recordCurrentIndex(index);
							this.downloadRecord.downloaded = 0L;
						}
					}

					// For partitioned downloads, success comes from isComplete over the pieces,
					// not from the requests alone; otherwise the status becomes 492.
					if (DownloadPolicy.PartPolicy.isComplete(this.downloadInfo.filePath, this.downloadInfo.pieces)) {
						schemeOkay = true;
					}
				} else {
					this.performRequest(state);
					schemeOkay = true;
				}

				finalStatus = schemeOkay ? 200 : 492;
			} catch (DownloadException ex) {
				errorMsg = ex.getMessage();
				long downloadId = this.downloadInfo.downloadId;
				finalStatus = ex.getCode();
				// For retryable codes the retry count restarts at 1 if this run received data, and
				// otherwise grows by one. While numFailed is under the configured limit and the
				// code is not 499, the status becomes 194 if the same network type is still
				// connected, else 195. For example, a 503 on an unchanged, connected network with
				// retries left is reported as 194.
				if (isRetryableError(finalStatus)) {
					if (state.receivedData) {
						retryCount = 1;
					} else {
						++retryCount;
					}

					this.downloadRecord.retryCount = retryCount;
					if (this.downloadInfo.numFailed < DownloadSettings.getRetryCount(this.context) && finalStatus != 499) {
						NetworkInfo info = this.networkInfoProvider.getNetworkInfo(this.downloadInfo.uid);
						if (info != null && info.getType() == state.networkType && info.isConnected()) {
							finalStatus = 194;
						} else {
							finalStatus = 195;
						}
					}
				}
			} catch (Throwable ex) {
				// Stack frames are joined with no separator; the exception message is used only
				// when getStackTrace returns null.
				StackTraceElement[] stacks = ex.getStackTrace();
				if (stacks != null) {
					StringBuilder s = new StringBuilder();
					StackTraceElement[] arr = stacks;
					int length = stacks.length;

					// keep only the first 7 frames
					for (int i = 0; i < length; ++i) {
						StackTraceElement stack = arr[i];
						if (i >= 7) {
							break;
						}

						s.append(stack.toString());
					}

					errorMsg = s.toString();
				} else {
					errorMsg = ex.getMessage();
				}

				long id = this.downloadInfo.downloadId;
			} finally {
				// A network operation is counted with TrafficStats only for a successful run.
				if (finalStatus == 200) {
					TrafficStats.incrementOperationCount(1);
				}

				this.reportStatus(state, finalStatus, errorMsg, retryCount);
			}

		}
	}


	/**
	 * Tells the entry that piece currentIndex is done; a JSONException from the entry reaches
	 * executeDownload's Throwable handler and leaves the status at 491.
	 */
	private void recordCurrentIndex(int currentIndex) throws JSONException {
		if (!PatchProxy.proxy(new Object[]{new Integer(currentIndex)}, this, changeQuickRedirect, false, 3058, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
			this.downloadInfo.switchToNextPiece(currentIndex);
		}
	}

	/**
	 * control, status and deleted are read under the entry's lock so they are seen together.
	 * control 1 pauses with 193, and status 490 or the deleted flag cancels with 490; neither code
	 * is retryable, so executeDownload reports them unchanged.
	 */
	private void checkPauseOrCancel(DownloadState state) throws DownloadException {
		if (!PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3048, new Class[]{DownloadState.class}, Void.TYPE).isSupported) {
			synchronized (this.downloadInfo) {
				if (this.downloadInfo.control == 1) {
					throw new DownloadException(193, "download paused by owner");
				}

				if (this.downloadInfo.status == 490 || this.downloadInfo.deleted) {
					throw new DownloadException(490, "download canceled");
				}
			}

			if (this.pendingCheck) {
				this.checkState();
			}

		}
	}

	/**
	 * getHeaderFieldInt returns -1 for a missing or non-numeric header; that and any other
	 * negative value are stored as 0.
	 */
	private void readRetryAfter(DownloadState state, HttpURLConnection conn) {
		if (!PatchProxy.proxy(new Object[]{state, conn}, this, changeQuickRedirect, false, 3054, new Class[]{DownloadState.class, HttpURLConnection.class}, Void.TYPE).isSupported) {
			state.retryAfter = conn.getHeaderFieldInt("Retry-After", -1);
			if (state.retryAfter < 0) {
				state.retryAfter = 0;
			}

		}
	}

	/**
	 * Builds the file path for piece index inside the download's directory: /a/b/video.m3u8 with
	 * index 3 gives /a/b/3. A path with no slash, or with its last slash first or last, yields an
	 * empty string.
	 */
	private String buildPartUrl(int index) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 3060, new Class[]{Integer.TYPE}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}
		String filePath = "";
		int lastIndex = this.downloadInfo.filePath.lastIndexOf("/");
		if (lastIndex > 0 && lastIndex < this.downloadInfo.filePath.length() - 1) {
			String dirPath = this.downloadInfo.filePath.substring(0, lastIndex);
			filePath = dirPath + "/" + index;
		}
		return filePath;
	}

	/**
	 * pendingCheck is cleared before the check, so one request causes one check. Any result other
	 * than OK aborts with 195 and carries the result's name as the message.
	 */
	private void checkState() throws DownloadException {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3046, new Class[0], Void.TYPE).isSupported) {
			this.pendingCheck = false;
			DownloadEntry.NetworkCheckResult result = this.downloadInfo.checkNetwork();
			if (result != DownloadEntry.NetworkCheckResult.OK) {
				throw new DownloadException(195, result.name());
			}
		}
	}

	/**
	 * Throttles reports: one needs more than 4096 new bytes and more than 1000 ms since the last
	 * report, so 16384 bytes within 300 ms send nothing. lastNotifyTime starts at 0 and
	 * elapsedRealtime counts from boot, so the first large enough chunk is reported at once.
	 */
	private void reportProgress(DownloadState state) {
		if (!PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3049, new Class[]{DownloadState.class}, Void.TYPE).isSupported) {
			long now = SystemClock.elapsedRealtime();
			if (state.currentBytes - state.lastNotifiedBytes > 4096L && now - state.lastNotifyTime > 1000L) {
				this.downloadInfo.sendThreadProgress(this.downloadRecord);
				state.lastNotifiedBytes = state.currentBytes;
				state.lastNotifyTime = now;
			}

		}
	}


	private void applyRequestHeaders(DownloadState state, HttpURLConnection conn) {
		if (PatchProxy.proxy(new Object[]{state, conn}, this, changeQuickRedirect, false, 3055, new Class[]{DownloadState.class, HttpURLConnection.class}, Void.TYPE).isSupported) {
			return;
		}
		// Entry headers with an empty name or value are skipped.
		for (Pair header : this.downloadInfo.getHeaders()) {
			if (!TextUtils.isEmpty((CharSequence) header.second) && !TextUtils.isEmpty((CharSequence) header.first)) {
				conn.addRequestProperty((String) header.first, (String) header.second);
			}
		}

		String ua = conn.getRequestProperty("User-Agent");
		if (ua == null) {
			conn.addRequestProperty("User-Agent", this.getUserAgent());
		}

		conn.setRequestProperty("Accept", "*/*");
		// Without range support the transfer restarts at byte 0. currentBytes is zeroed and the
		// old file deleted: the current piece file for a partitioned download with a remark, else
		// the entry's file.
		if (!this.downloadInfo.isSupportRange) {
			state.currentBytes = 0L;
			boolean valid = DownloadPolicy.PartPolicy.isPartitioned(this.downloadInfo.mimeType, this.downloadInfo.filePath);
			if (valid && !TextUtils.isEmpty(this.downloadInfo.remark)) {
				String filePath = state.filePath;
				if (!TextUtils.isEmpty(filePath)) {
					File existing = new File(filePath);
					if (existing.exists()) {
						existing.delete();
					}
				}
			} else if (!TextUtils.isEmpty(this.downloadInfo.filePath)) {
				File existing = new File(this.downloadInfo.filePath);
				if (existing.exists()) {
					existing.delete();
				}
			}
		} else {
			// With range support the request starts at start + currentBytes, and every thread but
			// the last also sends its end, so the last one takes the rest. Start 1000, 250 done
			// and end 1999 on thread 0 of 2 gives bytes=1250-1999. A settings value stands in for
			// the thread count when threads is null.
			String rangeHeader = "bytes=" + (state.currentBytes + this.downloadRecord.start) + "-";
			int defaultThreadSize = DownloadSettings.getMaxRetries(this.context);
			int totalThreadSize = this.downloadInfo.threads != null ? this.downloadInfo.threads.size() : defaultThreadSize;
			if (this.downloadRecord.index < totalThreadSize - 1) {
				rangeHeader = rangeHeader + this.downloadRecord.end;
			}

			conn.addRequestProperty("Range", rangeHeader);
		}

		if (state.currentBytes > 0L) {
			state.resumed = true;
		}

		if (state.eTag != null) {
			conn.addRequestProperty("If-Match", state.eTag);
		}

	}

	private void resetProgress() throws JSONException {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3057, new Class[0], Void.TYPE).isSupported) {
			this.downloadInfo.loadM3u8List();
		}
	}

	private void saveProgress(DownloadState state) {
		if (!PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3051, new Class[]{DownloadState.class}, Void.TYPE).isSupported) {
			this.downloadInfo.sendThreadProgress(this.downloadRecord);
		}
	}

	private boolean canResume(DownloadState state) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3052, new Class[]{DownloadState.class}, Boolean.TYPE);
		if (result.isSupported) {
			return (Boolean) result.result;
		}
		return DrmUtils.isDrm(state.mimeType);
	}

	/**
	 * Fetches state.url into state.filePath, starting from the record's downloaded count. Each
	 * turn of the loop is one connection, and a redirect leaves the switch so the loop can open
	 * the next one. Once seven connections have been used without returning or throwing, the
	 * method throws 497.
	 */
	public void performRequest(DownloadState state) throws DownloadException {
		if (!PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 3044, new Class[]{DownloadState.class}, Void.TYPE).isSupported) {
			state.reset();
			state.currentBytes = downloadRecord.downloaded;
			while (state.redirectCount++ < 7) {
				HttpURLConnection conn = null;
				try {
					this.checkState();
					conn = (HttpURLConnection) state.url.openConnection();
					// Redirects are followed by hand so they can be counted and relative Location
					// values resolved.
					conn.setInstanceFollowRedirects(false);
					conn.setConnectTimeout(DownloadSettings.getTimeoutMillis(this.context));
					conn.setReadTimeout(DownloadSettings.getTimeoutMillis(this.context));
					this.applyRequestHeaders(state, conn);
					this.responseCode = conn.getResponseCode();
					String location;
					switch (this.responseCode) {
						case 200:
							String contentType = normalizeMimeType(conn.getContentType());
							// A 200 whose content type is text/html is taken as a failed network,
							// as the message says, and raised as 499.
							if ("text/html".equals(contentType)) {
								throw new DownloadException(499, "network is not available");
							}
							// A full 200 reply to a request that asked for a non-zero offset means
							// the server ignored Range. Writing that body at the offset would
							// corrupt the file, so 489 is raised instead.
							if (this.downloadInfo.isSupportRange && this.downloadRecord.start + state.currentBytes > 0L) {
								throw new DownloadException(489, "Requested range not honoured");
							}
							this.updateContentLength(conn);
							this.handleResponse(state, conn);
							return;
						case 206:
							this.updateContentLength(conn);
							this.handleResponse(state, conn);
							return;
						case 301:
						case 302:
						case 303:
						case 307:
							location = conn.getHeaderField("Location");
							// Location is resolved against the current URL, so relative redirects
							// work; spaces are then escaped as %20 and the URL is rebuilt. Only a
							// 301 is stored as redirectUrl.
							state.url = new URL(state.url, location);
							location = state.url.toString();
							location = location.replace(" ", "%20");
							state.url = new URL(location);
							if (this.responseCode == 301) {
								state.redirectUrl = state.url.toString();
							}
							break;
						case 403:
							if (!TextUtils.isEmpty(conn.getRequestProperty("Cookie"))
									|| !TextUtils.isEmpty(conn.getRequestProperty("Referer"))) {
								// With a Cookie or Referer set, the entry is taken off the queue
								// and the loop goes round again with the same URL.
								downloadInfo.removeFromQueue();
								break;
							}
							// without Cookie or Referer a 403 is handled like 416
						case 416:
							throw new DownloadException(489, "Requested range not satisfiable");
						case 500:
							throw new DownloadException(500, conn.getResponseMessage());
						case 503:
							this.readRetryAfter(state, conn);
							throw new DownloadException(503, conn.getResponseMessage());
						default:
							DownloadException.fromHttpResponse(this.responseCode, conn.getResponseMessage());
					}
				} catch (IOException ex) {
					throw new DownloadException(495, ex);
				} finally {
					// The connection is dropped on every turn, including redirects, before the
					// next one opens.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			throw new DownloadException(497, "Too many redirects");
		}
	}

	@Override
	public void run() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3042, new Class[0], Void.TYPE).isSupported) {
			// Lowers the thread to background priority before the transfer begins.
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			this.executeDownload();
		}
	}
}
