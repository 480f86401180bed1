/*
 * ImageView that shows a fixed banner drawable, keeps the drawable's aspect ratio when measured,
 * and draws a title and optional summary over it in black. The constructor loads the drawable and
 * the text sizes. setContent stores the text and, like onSizeChanged, calls updateLayout, which
 * lays the text out only once the view has a positive size and a title. draw then paints that text
 * after the image. Text positions are fractions of the view's width and height, so they scale with
 * the banner.
 */
package com.tortevio;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import clean.LayoutFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.nox.R;

public class GuideBannerImageView extends ImageView
    {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Drawable size read once at construction and used by onMeasure for the aspect ratio.
     */
    private int intrinsicHeight;
    private int intrinsicWidth;
    private Layout summaryLayout;
    private String summary;
    private float summarySize;
    /**
     * Stays 0 until a summary is laid out; draw treats 0 as no summary.
     */
    private float summaryTop;
    private Layout titleLayout;
    private String title;
    private float titleSize;
    private float titleTop;
    private float textLeft;

    public GuideBannerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBannerImage();
    }

    private Layout createLayout(CharSequence text, float textSize, int color, int maxWidth) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{text, textSize, color, maxWidth}, this, changeQuickRedirect, false, 1977, new Class[]{CharSequence.class, Float.TYPE, Integer.TYPE, Integer.TYPE}, Layout.class);
        if (proxyResult.isSupported) {
            return (Layout) proxyResult.result;
        } else {
            // Each call builds a new anti-aliased paint, so title and summary can differ in size;
            // maxWidth is passed to LayoutFactory.create unchanged.
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(color);
            textPaint.setTextSize(textSize);
            return LayoutFactory.create(text, textPaint, maxWidth);
        }
    }

    private void loadBannerImage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1976, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        } else {
            // The drawable set here is read back at once; these size fields are not updated later
            // in this class.
            setImageResource(GuideBannerRes.getBannerResId());
            Drawable drawable = getDrawable();
            intrinsicWidth = drawable.getIntrinsicWidth();
            intrinsicHeight = drawable.getIntrinsicHeight();
            titleSize = getResources().getDimension(R.dimen.nox_guide_title_size);
            summarySize = getResources().getDimension(R.dimen.nox_guide_summary_size);
        }
    }

    private void updateLayout() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1982, new Class[0], Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        // A call made before layout, or before setContent gives a title, does nothing; whichever
        // of the two comes later lays the text out.
        if (width <= 0 || height <= 0 || title == null) {
            return;
        }

        boolean hasSummary = !TextUtils.isEmpty(summary);
        // Margins scale with width. At width 328 the left margin is 24.5 and the right 84.5,
        // leaving maxWidth (int)(328 - 24.5 - 84.5) = 219 px for text.
        textLeft = width * 24.5f / 328f;
        float textRight = width * 84.5f / 328f;
        // With a summary the title sits higher; at height 158, titleTop is about 56.8 with a
        // summary and 68.0 without.
        if (hasSummary) {
            titleTop = height * 0.35949367f;
        } else {
            titleTop = height * 0.43037975f;
        }
        int maxWidth = (int) (width - textLeft - textRight);
        titleLayout = createLayout(title, titleSize, 0xFF000000, maxWidth);

        if (hasSummary) {
            // The summary starts below the title's laid-out height plus a gap of height * 4 / 158,
            // which is 4 px at height 158.
            summaryTop = titleTop + titleLayout.getHeight() + height * 4f / 158f;
            summaryLayout = createLayout(summary, summarySize, 0xFF000000, maxWidth);
        }
        invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{w, h, oldw, oldh}, this, changeQuickRedirect, false, 1978, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        updateLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 1979, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height follows the drawable's ratio, rounded down by integer division. Example: width
        // 656 with a 328 by 158 drawable gives 656 * 158 / 328 = 316.
        int height = width * intrinsicHeight / intrinsicWidth;
        setMeasuredDimension(width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{canvas}, this, changeQuickRedirect, false, 1980, new Class[]{Canvas.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        super.draw(canvas);

        if (titleLayout != null) {
            // The translations are not undone between steps, so the summary shift is relative to
            // the title origin: moving by summaryTop - titleTop puts it at summaryTop.
            canvas.translate(textLeft, titleTop);
            titleLayout.draw(canvas);
            if (summaryTop != 0f) {
                canvas.translate(0, summaryTop - titleTop);
                summaryLayout.draw(canvas);
            }
        }
    }

    public void setContent(String title, String summary) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{title, summary}, this, changeQuickRedirect, false, 1981, new Class[]{String.class, String.class}, Void.TYPE);
        if (proxyResult.isSupported) {
            return;
        }
        this.title = title;
        // A null or empty summary keeps any earlier summary, so once set, a summary stays shown
        // under later titles.
        if (!TextUtils.isEmpty(summary)) {
            this.summary = summary;
        }
        updateLayout();
    }
}
