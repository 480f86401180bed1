/*
 * Creates DownloadThread instances. create passes the context, network provider, entry, notifier
 * and thread record straight to the constructor and returns the thread unstarted, so the caller
 * must call start. When PatchProxy reports isSupported, its result is returned in place of a new
 * thread.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DownloadThreadFactory {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static DownloadThread create(Context context, NetworkStatusProvider networkInfoProvider, DownloadEntry downloadInfo, ProgressNotifier notifierInfo, ThreadInfoCodec.ThreadInfo downloadRecord) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{context, networkInfoProvider, downloadInfo, notifierInfo, downloadRecord}, null, changeQuickRedirect, true, 3030, new Class[]{Context.class, NetworkStatusProvider.class, DownloadEntry.class, ProgressNotifier.class, ThreadInfoCodec.ThreadInfo.class}, DownloadThread.class);
		if (result.isSupported) {
			return (DownloadThread) result.result;
		}
		return new DownloadThread(context, networkInfoProvider, downloadInfo, notifierInfo, downloadRecord);
	}
}
