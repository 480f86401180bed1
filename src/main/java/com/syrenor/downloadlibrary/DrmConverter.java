/*
 * Wraps a platform DrmManagerClient convert session. open starts a session for a mime type, and
 * convert feeds chunks through it and returns the converted bytes. open returns null whenever no
 * client or session can be created, releasing any client it did make, so callers must test for
 * null. convert also reports failure by returning null rather than throwing, except for a null
 * buffer.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;
import android.drm.DrmConvertedStatus;
import android.drm.DrmManagerClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DrmConverter {
	public static ChangeQuickRedirect changeQuickRedirect;
	private DrmManagerClient drmClient;
	private int convertSessionId;

	private DrmConverter(DrmManagerClient client, int sessionId) {
		this.drmClient = client;
		this.convertSessionId = sessionId;
	}

	public static DrmConverter open(Context context, String mimeType) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, mimeType}, null, changeQuickRedirect, true, 3062, new Class[]{Context.class, String.class}, DrmConverter.class);
		if (result.isSupported) {
			return (DrmConverter) result.result;
		} else {
			DrmManagerClient client = null;
			int sessionId = -1;
			// A null context or a null or empty mime type skips straight to returning null.
			if (context != null && mimeType != null && !mimeType.equals("")) {
				try {
					client = new DrmManagerClient(context);

					try {
						sessionId = client.openConvertSession(mimeType);
					} catch (IllegalArgumentException ignored) {
						;
					} catch (IllegalStateException ignored) {
						;
					}
				} catch (IllegalArgumentException ignored) {
					;
				} catch (IllegalStateException ignored) {
					;
				}
			}

			// A client whose session id is still -1 is released here so it is not leaked.
			if (client != null && sessionId < 0) {
				client.release();
			}

			return client != null && sessionId >= 0 ? new DrmConverter(client, sessionId) : null;
		}
	}

	public byte[] convert(byte[] inBuffer, int size) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inBuffer, new Integer(size)}, this, changeQuickRedirect, false, 3063, new Class[]{byte[].class, Integer.TYPE}, byte[].class);
		if (proxyResult.isSupported) {
			return (byte[]) proxyResult.result;
		} else if (inBuffer == null) {
			throw new IllegalArgumentException("Parameter inBuffer is null");
		} else {
			DrmConvertedStatus convertedStatus = null;
			byte[] result = null;

			try {
				// When only part of the buffer holds data, for example 500 bytes in a 16384-byte
				// buffer, those bytes are copied into an exact-size array, because convertData
				// takes the whole array.
				if (size != inBuffer.length) {
					byte[] buf = new byte[size];
					System.arraycopy(inBuffer, 0, buf, 0, size);
					convertedStatus = this.drmClient.convertData(this.convertSessionId, buf);
				} else {
					convertedStatus = this.drmClient.convertData(this.convertSessionId, inBuffer);
				}

				// Only status code 1 with non-null data counts as success; any other status, or an
				// exception from the client, leaves result null.
				if (convertedStatus != null && convertedStatus.statusCode == 1 && convertedStatus.convertedData != null) {
					result = convertedStatus.convertedData;
				}
			} catch (IllegalArgumentException ignored) {
				;
			} catch (IllegalStateException ignored) {
				;
			}

			return result;
		}
	}
}
