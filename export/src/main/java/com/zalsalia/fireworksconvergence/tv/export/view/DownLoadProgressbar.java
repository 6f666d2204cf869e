/*
 * Draws a rounded progress bar: a track across the whole view, then a fill from the left whose
 * width is the view width times current / max. The setters store a value and call invalidate, so
 * the next onDraw uses it.
 */
package com.zalsalia.fireworksconvergence.tv.export.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn progress bar: a grey track filled from the left in proportion to current / max.
 */
public class DownLoadProgressbar extends View {
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Defaults to 1, so when only setCurrentValue is called the value is read as a fraction.
     */
    private float mMaxValue = 1f;
    private float mCurrentValue;

    public DownLoadProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setColor(Color.parseColor("#555555"));
        mProgressPaint.setColor(Color.parseColor("#FFB300"));
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setCurrentValue(float currentValue) {
        mCurrentValue = currentValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // Clamped to [0, 1]; a max of zero or less draws no fill. For example, current 30 and max
        // 120 on a 400 px view give 0.25, so the fill ends at 100 px.
        float fraction = mMaxValue <= 0 ? 0 : Math.min(1f, Math.max(0f, mCurrentValue / mMaxValue));
        // The track rect is reused with only its right edge moved; left, top and bottom stay the
        // same.
        mRect.right = getWidth() * fraction;
        canvas.drawRoundRect(mRect, radius, radius, mProgressPaint);
    }
}
