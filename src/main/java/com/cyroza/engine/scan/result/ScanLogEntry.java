/*
 * Report record for a scan event. toReportString serialises it as one semicolon-separated line
 * that starts with "#O;" and a fixed level of 3. ResultPicker fills module, event, detail, engine
 * and version, in that order.
 */
package com.cyroza.engine.scan.result;

import android.text.TextUtils;

import com.cyroza.engine.update.report.ReportItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ScanLogEntry extends ReportItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String detail;
    private final String version;
    private final String engine;
    private final String event;
    private final int level;
    private final String module;

    public ScanLogEntry(String module, String event, String detail, String engine, String version) {
        this.level = 3;
        this.module = module;
        this.event = event;
        // A null or empty detail is stored as "", so that slot never prints "null"; the other
        // fields are appended as given, so a null one prints as "null".
        if (TextUtils.isEmpty(detail)) {
            detail = "";
        }
        this.detail = detail;
        this.engine = engine;
        this.version = version;
    }

    @Override
    public final String toReportString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1395, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // For example, module "0x0002", event "abc", empty detail, engine "100" and version "5"
        // give "#O;3;0x0002;abc;;100;5".
        StringBuilder sb = new StringBuilder();
        sb.append("#O;");
        sb.append(this.level).append(';');
        sb.append(this.module).append(';');
        sb.append(this.event).append(';');
        sb.append(this.detail).append(';');
        sb.append(this.engine).append(';');
        sb.append(this.version);

        sb.toString();
        return sb.toString();
    }
}
