/*
 * Checked exception that carries an integer code alongside its message or cause. fromHttpResponse
 * turns an HTTP status that the download code did not handle into a thrown instance, choosing the
 * code from the status range.
 */
package com.syrenor.downloadlibrary;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DownloadException extends Exception {
    /**
     * Public and mutable; getCode returns this same value.
     */
    public int code;
    public static ChangeQuickRedirect changeQuickRedirect;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(int code, String message, Throwable throwable) {
        super(message, throwable);
        this.code = code;
    }

    public DownloadException(int code, Throwable throwable) {
        super(throwable);
        this.code = code;
    }

    /**
     * Returns normally only when a patch redirect supplies a result; otherwise it always throws.
     * For example, 404 throws with code 404, 302 throws with code 493, and 200 or any other status
     * outside 300–599 throws with code 494.
     */
    public static DownloadException fromHttpResponse(int responseCode, String message) throws DownloadException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{responseCode, message}, null, changeQuickRedirect, true, 3040, new Class[]{int.class, String.class}, DownloadException.class);
        if (proxyResult.isSupported) {
            return (DownloadException) proxyResult.result;
        }
        String error = "Unhandled HTTP response: " + responseCode + " " + message;
        if (responseCode >= 400 && responseCode < 600) {
            throw new DownloadException(responseCode, error);
        } else if (responseCode >= 300 && responseCode < 400) {
            throw new DownloadException(493, error);
        } else {
            throw new DownloadException(494, error);
        }
    }

    public int getCode() {
        return code;
    }
}
