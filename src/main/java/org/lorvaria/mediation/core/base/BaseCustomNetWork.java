package org.lorvaria.mediation.core.base;

import android.content.Context;

/**
 * A mediation network adapter: says whether its SDK is in the app, starts it, and loads ads of
 * one kind from it.
 */
public abstract class BaseCustomNetWork {
    protected Context context;

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract boolean isSupport();

    public abstract void loadAd(Context context, BaseAdParameter parameter, BaseAdListener listener);

    public abstract void destroy();

    public abstract String getSourceParseTag();

    public abstract String getSourceTag();
}
