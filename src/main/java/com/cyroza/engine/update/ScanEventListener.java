/*
 * Receives update start, end and progress codes; EventSender relays them to an UpdateEventHandler.
 */
package com.cyroza.engine.update;

/**
 * 升级事件监听器
 * 
 */
public abstract class ScanEventListener {
    public abstract void onUpdateStarting(int startResult);

    public abstract void onUpdateEnd(int updateResult);
    
    public abstract void onUpdateProgress(int progress);
}
