/*
 * Collects status values through setters and renders them in toString as a line headed
 * "#SERVERSTATUS" followed by 17 fields, each ending in ';'. String fields pass through
 * StringUtils.sanitize and the timestamp goes out in seconds. toReportString returns the same
 * text, and generateRequestId fills the last field.
 */
package com.cyroza.engine.update.report;

import android.text.TextUtils;

import com.cyroza.engine.util.StringUtils;
import com.cyroza.engine.crypto.Md5Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ServerStatusReport extends ReportItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Milliseconds; toString divides by 1000, so 12345678 becomes 12345.
     */
    private long timestamp = 0;
    private String appId = null;
    private String resultCode = null;
    private int protocolVersion = 0;
    /**
     * With no initializer, netType renders as 0 until setNetType runs.
     */
    private int netType;
    private String sdkName = null;
    private String model = null;
    private String osVersion = null;
    private String channel = null;
    private long sentBytes = 0;
    private long receivedBytes = 0;
    private long elapsed = 0;
    private long connectTime = 0;
    private long totalTime = 0;
    private String errorMessage = null;
    private String detail = null;
    /**
     * Set only by generateRequestId; it stays null, and is sanitized as null, until that runs.
     */
    private String requestId = null;

    @Override
    public final String toReportString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1239, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return toString();
    }

    public final void setProtocolVersion(int version) {
        this.protocolVersion = version;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public final int getProtocolVersion() {
        return protocolVersion;
    }

    public final void setNetType(int netType) {
        this.netType = netType;
    }

    public final void setSentBytes(long sentBytes) {
        this.sentBytes = sentBytes;
    }

    public final void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Hashes the current millisecond time with md5Short, stores the result as requestId and
     * returns it, so two calls in the same millisecond give the same id.
     */
    public final String generateRequestId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1237, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String trackId = String.valueOf(System.currentTimeMillis());
        this.requestId = Md5Utils.md5Short(trackId);
        return this.requestId;
    }

    public final void setReceivedBytes(long receivedBytes) {
        this.receivedBytes = receivedBytes;
    }

    public final void setSdkName(String sdkName) {
        this.sdkName = sdkName;
    }

    public final void setConnectTime(long connectTime) {
        this.connectTime = connectTime;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setErrorMessage(String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorMessage}, this, changeQuickRedirect, false, 1236,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // CR and LF each become "-hh-", so "a\r\nb" is stored as "a-hh--hh-b" and the message
        // stays on one line; null and empty values pass through unchanged.
        if (!TextUtils.isEmpty(errorMessage)) {
            errorMessage = errorMessage.replaceAll("[\\r\\n]", "-hh-");
        }
        this.errorMessage = errorMessage;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public final String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1238, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String rc = this.resultCode;
        // A resultCode of "00000" blanks the detail field, while any other code, including null,
        // sends the sanitized detail. The field order below is fixed, and reordering it shifts
        // every later field.
        String detail = (rc != null && rc.equals("00000")) ? "" : StringUtils.sanitize(this.detail);

        return new StringBuffer("#SERVERSTATUS").append(';')
                .append(timestamp / 1000).append(';')
                .append(StringUtils.sanitize(appId)).append(';')
                .append(StringUtils.sanitize(resultCode)).append(';')
                .append(protocolVersion).append(';')
                .append(netType).append(';')
                .append(StringUtils.sanitize(sdkName)).append(';')
                .append(StringUtils.sanitize(model)).append(';')
                .append(StringUtils.sanitize(osVersion)).append(';')
                .append(StringUtils.sanitize(channel)).append(';')
                .append(sentBytes).append(';')
                .append(receivedBytes).append(';')
                .append(elapsed).append(';')
                .append(connectTime).append(';')
                .append(totalTime).append(';')
                .append(StringUtils.sanitize(errorMessage)).append(';')
                .append(detail).append(';')
                .append(StringUtils.sanitize(requestId)).append(';')
                .toString();
    }
}
