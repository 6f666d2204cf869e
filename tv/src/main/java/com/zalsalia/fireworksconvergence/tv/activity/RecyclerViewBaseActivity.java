/*
 * A base class for list screens. It owns one FocusBorder, built in onCreate and moved onto a view
 * by the onMoveFocusBorder overloads. It also keeps a single scroll listener attached to at most
 * one RecyclerView at a time.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.widget.FocusBorder;

/**
 * 能够移动FocusBorder、并为RV注册滑动监听器的Activity。
 */

public abstract class RecyclerViewBaseActivity extends BaseActivity {
    /**
     * null until onCreate builds it; both onMoveFocusBorder overloads do nothing while it is null.
     */
    protected FocusBorder mFocusBorder;
    private RecyclerView mRecyclerView;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    };

    /**
     * Applies the same scale on both axes; for example, 1.08 enlarges the bordered view by 8% each
     * way.
     */
    protected void onMoveFocusBorder(View focusedView, float scale) {
        if (mFocusBorder != null) {
            mFocusBorder.onFocus(focusedView, FocusBorder.OptionsFactory.get(scale, scale));
        }
    }

    protected void onMoveFocusBorder(View focusedView, float scale, float roundRadius) {
        if (mFocusBorder != null) {
            mFocusBorder.onFocus(focusedView, FocusBorder.OptionsFactory.get(scale, scale, roundRadius));
        }

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFocusBorder = new FocusBorder.Builder()
                .asColor()
                .borderColor(getResources().getColor(R.color.black))
                .borderWidth(1, 200f)
                .shadowColor(getResources().getColor(R.color.black))
                .shadowWidth(1, 188f)
                .build(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 注册滑动监听器，并从之前注册的列表上移除
     *
     * @param recyclerView 要监听的列表
     */
    protected void setScrollListener(RecyclerView recyclerView) {
        // Calling again with the same list does nothing, so the listener is never added twice; a
        // different list takes the listener over from the previous one. recyclerView must not be
        // null.
        if (mRecyclerView != recyclerView) {
            if (mRecyclerView != null) {
                mRecyclerView.removeOnScrollListener(mOnScrollListener);
            }
            recyclerView.addOnScrollListener(mOnScrollListener);
            mRecyclerView = recyclerView;
        }
    }
}
