/*
 * Turns focus and key events on a RecyclerView into item callbacks for a remote control. Each time
 * a child takes focus, requestChildFocus first scrolls it to the middle (when centring is on) and
 * then reports onItemSelected. Releasing OK or Enter reports onItemClick for the focused child.
 * Both behaviours rest on two fields that the setters may change at any time: with no listener
 * nothing is reported, and centring runs only after setSelectedItemAtCentered(true).
 */
package com.zalsalia.fireworksconvergence.tv.export.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

/**
 * A RecyclerView for a remote control. Its layout manager comes from the layout XML. When an item
 * gains focus, the OnItemListener hears onItemSelected (and, with setSelectedItemAtCentered, the
 * list scrolls that item to its middle); OK or Enter on the focused item gives onItemClick.
 */
public class TvRecyclerView extends RecyclerView {
    private OnItemListener mOnItemListener;
    private boolean mSelectedItemCentered;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lets the items take focus before the list itself, so D-pad focus lands on a child and
        // requestChildFocus runs for it.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        mOnItemListener = onItemListener;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        mSelectedItemCentered = centered;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Calls super before scrolling and reporting, so the platform's own focus handling is
        // kept.
        super.requestChildFocus(child, focused);
        if (mSelectedItemCentered) {
            // Centres are in the parent's pixels: a child from top 300 to bottom 500 in a list 540
            // high gives 400 - 270 = 130, a scroll of 130 pixels down.
            int childCenter = (child.getTop() + child.getBottom()) / 2;
            int childMiddle = (child.getLeft() + child.getRight()) / 2;
            // A list whose layout manager is missing or cannot scroll vertically takes the
            // horizontal branch.
            if (getLayoutManager() != null && getLayoutManager().canScrollVertically()) {
                smoothScrollBy(0, childCenter - getHeight() / 2);
            } else {
                smoothScrollBy(childMiddle - getWidth() / 2, 0);
            }
        }
        if (mOnItemListener != null) {
            // Reports the adapter position, which is RecyclerView.NO_POSITION (-1) when the
            // child's position cannot be determined.
            mOnItemListener.onItemSelected(this, child, getChildAdapterPosition(child));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Acts only on the key's release, so one press gives one click; the event is not consumed
        // here and still goes on to super below.
        if (event.getAction() == KeyEvent.ACTION_UP && mOnItemListener != null
                && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            View focused = getFocusedChild();
            if (focused != null) {
                mOnItemListener.onItemClick(this, focused, getChildAdapterPosition(focused));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public interface OnItemListener {
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }
}
