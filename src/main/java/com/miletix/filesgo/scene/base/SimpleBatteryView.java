package com.miletix.filesgo.scene.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the level set (0-100).
 */
public class SimpleBatteryView extends View {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint levelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int level;

    public SimpleBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(6);
        framePaint.setColor(Color.WHITE);
        levelPaint.setColor(Color.parseColor("#FF4CD964"));
    }

    public void setPowLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        float capH = h * 0.08f;
        canvas.drawRect(w * 0.35f, 0, w * 0.65f, capH, levelPaint);
        canvas.drawRect(3, capH, w - 3, h - 3, framePaint);
        float top = capH + (h - capH) * (100 - level) / 100f;
        canvas.drawRect(8, top + 5, w - 8, h - 8, levelPaint);
    }
}
