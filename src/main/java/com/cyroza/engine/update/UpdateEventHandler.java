/*
 * Android Handler that turns message codes into calls to its abstract notify methods, which run on
 * the looper given to the constructor. Senders put the event code in what and an int value in
 * arg1, and for a check result they put an UpdateInfo in obj.
 */
package com.cyroza.engine.update;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 升级事件处理器
 * 
 */
public abstract class UpdateEventHandler extends Handler {
	/**
	 * 升级事件处理器
	 * 
	 * @param looper 循环器
	 */
	public UpdateEventHandler(Looper looper) {
		super(looper);
	}
	
	public abstract void notifyCheckStart();
	
	public abstract void notifyProgress(int progress);
	
	public abstract void notifyCheckEnd(UpdateInfo updateInfo);
	
	public abstract void notifyUpdateStart();
	
	public abstract void notifyUpdateEnd(int resultCode);
	
	@Override
    public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Codes: 0 is check start, 1 is check end (UpdateInfo in obj), 2 is update start, 3 is
		// update end and 6 is progress (int in arg1); any other code is ignored.
		switch (msg.what) {
		case 0:
			notifyCheckStart();
			break;
		case 6:
			notifyProgress(msg.arg1);
			break;
		case 1:
			notifyCheckEnd((UpdateInfo) msg.obj);
			break;
		case 2:
			notifyUpdateStart();
			break;
		case 3:
			notifyUpdateEnd(msg.arg1);
			break;
		default:
			break;
		}
    }
}
