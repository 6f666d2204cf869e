package com.zalsalia.fireworksconvergence.tv.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves a BorderView over whichever view takes focus inside the containers it is attached to, and
 * tells its FocusListeners of each such move.
 */
public class BorderEffect implements ViewTreeObserver.OnGlobalFocusChangeListener {
    private final List<ViewGroup> mContainers = new ArrayList<>();
    private final List<FocusListener> mFocusListeners = new ArrayList<>();
    private View mBorder;

    void setBorder(View border) {
        mBorder = border;
    }

    void attachTo(ViewGroup container) {
        if (mContainers.isEmpty()) {
            container.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        }
        mContainers.add(container);
    }

    public void addOnFocusChanged(FocusListener focusListener) {
        mFocusListeners.add(focusListener);
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, final View newFocus) {
        if (newFocus == null || !isInContainers(newFocus)) {
            return;
        }
        // Moved once the focused view is laid out: focus can arrive before the first layout.
        newFocus.post(new Runnable() {
            @Override
            public void run() {
                moveTo(newFocus);
            }
        });
        for (FocusListener focusListener : mFocusListeners) {
            focusListener.onFocusChanged(oldFocus, newFocus);
        }
    }

    private void moveTo(View focused) {
        Rect bounds = boundsInParentOf(focused, mBorder);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bounds.width(), bounds.height());
        params.leftMargin = bounds.left;
        params.topMargin = bounds.top;
        mBorder.setLayoutParams(params);
        mBorder.setVisibility(View.VISIBLE);
    }

    /**
     * The visible (scaled) bounds of a view, in the coordinates of the parent of an overlay.
     */
    static Rect boundsInParentOf(View view, View overlay) {
        Rect bounds = new Rect();
        Rect origin = new Rect();
        view.getGlobalVisibleRect(bounds);
        ((View) overlay.getParent()).getGlobalVisibleRect(origin);
        bounds.offset(-origin.left, -origin.top);
        return bounds;
    }

    private boolean isInContainers(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (mContainers.contains(v)) {
                return true;
            }
        }
        return false;
    }

    public interface FocusListener {
        void onFocusChanged(View oldFocus, View newFocus);
    }
}
