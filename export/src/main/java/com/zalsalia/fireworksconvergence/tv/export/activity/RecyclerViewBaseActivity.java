/*
 * Base class for the activities that have a focusable list. In onCreate it builds a shared focus
 * border, and it offers helpers that move this border onto a focused view with a scale factor. It
 * also keeps one scroll listener attached to a single RecyclerView at a time. Subclasses must call
 * super.onCreate before they use mFocusBorder.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.widget.FocusBorder;

public abstract class RecyclerViewBaseActivity extends BaseActivity {
    protected FocusBorder mFocusBorder;
    /**
     * The view that currently holds mOnScrollListener; it is null until setScrollListener is first
     * called.
     */
    private RecyclerView mRecyclerView;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
        }

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
        }
    };

    /**
     * 移动焦点框
     *
     * @param focusedView 获得焦点的View
     * @param scale       放大倍率
     */
    protected void onMoveFocusBorder(View focusedView, float scale) {
        // Both overloads do nothing while the border is not yet built; the scale is applied
        // equally on both axes.
        if (mFocusBorder != null) {
            mFocusBorder.onFocus(focusedView, FocusBorder.OptionsFactory.get(scale, scale));
        }
    }

    /**
     * 移动焦点框
     *
     * @param focusedView 获得焦点的View
     * @param scale       放大倍率
     * @param roundRadius 边角弧度
     */
    protected void onMoveFocusBorder(View focusedView, float scale, float roundRadius) {
        if (mFocusBorder != null) {
            mFocusBorder.onFocus(focusedView, FocusBorder.OptionsFactory.get(scale, scale, roundRadius));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Builds a black border and shadow here, so the border exists before subclasses run their
        // own setup after super.onCreate.
        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(R.color.black))
                .borderWidth(1, 200)
                .shadowColor(getResources().getColor(R.color.black))
                .shadowWidth(1, 188)
                .build(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void setScrollListener(RecyclerView recyclerView) {
        // Identity check: passing the same view twice changes nothing, and a new view takes the
        // listener from the old one, so the listener is never attached to two lists at once.
        if (mRecyclerView != recyclerView) {
            if (mRecyclerView != null) {
                mRecyclerView.removeOnScrollListener(mOnScrollListener);
            }
            recyclerView.addOnScrollListener(mOnScrollListener);
            mRecyclerView = recyclerView;
        }
    }
}
