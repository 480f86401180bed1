/*
 * Base statistics event that keeps an id and a Bundle of parameters. Subclasses fill the bundle,
 * and report() runs prepareExtras only for ids 84029557 and 84029813 before passing the bundle to
 * StatDispatcher. release() drops the bundle, so filling and reporting must happen before it.
 */
package clean;

import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;

/**
 * 事件基类
 */
public class StatEvent implements Serializable {

    protected Bundle params;

    protected int eventId;

    public StatEvent(int eventId) {
        this.eventId = eventId;
        // params has no initializer, so a new Bundle is always created here.
        this.params = this.params == null ? new Bundle() : this.params;
        // Every event carries the device brand under this key.
        this.params.putString("model_manufacture_s", Build.BRAND);
    }

    /**
     * 执行上报动作
     */
    public void report() {
        // only these two events collect extra parameters before dispatch
        if (eventId == 84029557 || eventId == 84029813) {
            prepareExtras();
        }
        dispatch();
    }

    /**
     * 触发上报事件
     */
    protected void dispatch() {
        StatDispatcher.dispatch(eventId, params);
    }

    /**
     * 添加额外的参数
     */
    protected void prepareExtras() {
    }

    /**
     * 释放参数
     */
    public void release() {
        // After this, params is null; filling the event would throw, and reporting would dispatch
        // a null bundle.
        params = null;
    }
}
