/*
 * A link span drawn in linkColor, or in the paint's default link color when linkColor is 0, and
 * always underlined. On click it opens its URL through SettingActivity and then calls an optional
 * listener.
 */
package com.miletix.filesgo.ui.splash;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;

import com.miletix.filesgo.ui.setting.SettingActivity;

public class SplashUrlSpan extends URLSpan {
    private int linkColor;
    private View.OnClickListener clickListener;
    private Context context;

    protected SplashUrlSpan() {
        // The URL starts as null, so getURL returns null unless a subclass overrides it.
        super((String) null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor != 0 ? linkColor : ds.linkColor);
        ds.setUnderlineText(true);
    }


    @Override
    public void onClick(View widget) {
        String url = getURL();
        if (!TextUtils.isEmpty(url) && url.startsWith("http://")) {
            SettingActivity.openWebPage(widget.getContext(), url);
        }

        if(clickListener != null) {
            clickListener.onClick(widget);
        }
    }
}
