package com.zalsalia.fireworksconvergence.tv.export.widget;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The focus highlight of the list screens: a border, with its shadow, drawn over the activity's
 * content around (never over) the focused item. onFocus scales that item by the options (and its
 * last item back to normal) and moves the border onto it. The border joins the content on the
 * first onFocus, as the activity's setContentView clears the content that build sees.
 */
public class FocusBorder extends View {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final RectF mItem = new RectF();
    private View mFocusedView;
    private float mRoundRadius;

    private final Activity mActivity;

    private FocusBorder(Activity activity, Builder builder) {
        super(activity);
        mActivity = activity;
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(builder.borderColor);
        mBorderPaint.setStrokeWidth(builder.borderWidth);
        mBorderPaint.setShadowLayer(builder.shadowWidth, 0, 0, builder.shadowColor);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setFocusable(false);
        setVisibility(INVISIBLE);
    }

    /**
     * Scales the view by the options, shrinks the one focused before, and draws the border around
     * the view's scaled bounds.
     */
    public void onFocus(final View focusedView, Options options) {
        if (mFocusedView != null && mFocusedView != focusedView) {
            mFocusedView.animate().scaleX(1f).scaleY(1f).start();
        }
        if (getParent() == null) {
            ViewGroup content = mActivity.findViewById(android.R.id.content);
            content.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mFocusedView = focusedView;
        focusedView.setScaleX(options.scaleX);
        focusedView.setScaleY(options.scaleY);
        mRoundRadius = options.roundRadius;
        // Drawn once the focused view is laid out: focus can arrive before the first layout.
        focusedView.post(new Runnable() {
            @Override
            public void run() {
                surround(focusedView);
            }
        });
    }

    private void surround(View focusedView) {
        Rect bounds = BorderEffect.boundsInParentOf(focusedView, this);
        // The visible rect is that of the scaled item. The stroke and its shadow lie wholly outside
        // it, so the item itself stays uncovered.
        mItem.set(bounds);
        float out = mBorderPaint.getStrokeWidth() / 2;
        mRect.set(bounds.left - out, bounds.top - out, bounds.right + out, bounds.bottom + out);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipRect(mItem, Region.Op.DIFFERENCE);
        float radius = mRoundRadius + mBorderPaint.getStrokeWidth() / 2;
        canvas.drawRoundRect(mRect, radius, radius, mBorderPaint);
    }

    public static class Options {
        final float scaleX;
        final float scaleY;
        final float roundRadius;

        Options(float scaleX, float scaleY, float roundRadius) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.roundRadius = roundRadius;
        }
    }

    public static class OptionsFactory {
        public static Options get(float scaleX, float scaleY) {
            return new Options(scaleX, scaleY, 0f);
        }

        public static Options get(float scaleX, float scaleY, float roundRadius) {
            return new Options(scaleX, scaleY, roundRadius);
        }
    }

    /**
     * Widths are given in a TypedValue unit (TypedValue.COMPLEX_UNIT_DIP is 1).
     */
    public static class Builder {
        private int borderColor;
        private int shadowColor;
        private int borderWidthUnit;
        private float borderWidthValue;
        private int shadowWidthUnit;
        private float shadowWidthValue;
        private float borderWidth;
        private float shadowWidth;

        /**
         * The border is drawn in colour, the only kind there is.
         */
        public Builder asColor() {
            return this;
        }

        public Builder borderColor(int color) {
            borderColor = color;
            return this;
        }

        public Builder borderWidth(int unit, float width) {
            borderWidthUnit = unit;
            borderWidthValue = width;
            return this;
        }

        public Builder shadowColor(int color) {
            shadowColor = color;
            return this;
        }

        public Builder shadowWidth(int unit, float width) {
            shadowWidthUnit = unit;
            shadowWidthValue = width;
            return this;
        }

        public FocusBorder build(Activity activity) {
            borderWidth = TypedValue.applyDimension(borderWidthUnit, borderWidthValue,
                    activity.getResources().getDisplayMetrics());
            shadowWidth = TypedValue.applyDimension(shadowWidthUnit, shadowWidthValue,
                    activity.getResources().getDisplayMetrics());
            return new FocusBorder(activity, this);
        }
    }
}
