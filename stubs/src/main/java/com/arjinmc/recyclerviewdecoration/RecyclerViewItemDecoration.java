/*
 * Stand-in for RecyclerViewItemDecoration (the library isn't served here): spaces a list's or
 * grid's items by the thickness and paints the gaps in the colour. For a grid, the visible flags
 * say which outer edges get a gap too.
 */
package com.arjinmc.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private int thickness;
    private boolean top, bottom, left, right;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        int half = thickness / 2;
        outRect.left = column == 0 ? (left ? thickness : 0) : half;
        outRect.right = column == spanCount - 1 ? (right ? thickness : 0) : half;
        outRect.top = position < spanCount ? (top ? thickness : 0) : half;
        int count = state.getItemCount();
        boolean lastRow = position >= count - (count % spanCount == 0 ? spanCount : count % spanCount);
        outRect.bottom = lastRow ? (bottom ? thickness : 0) : half;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (paint.getAlpha() == 0) {
            return;
        }
        Rect bounds = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            canvas.drawRect(bounds.left, bounds.top, bounds.right, child.getTop(), paint);
            canvas.drawRect(bounds.left, child.getBottom(), bounds.right, bounds.bottom, paint);
            canvas.drawRect(bounds.left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            canvas.drawRect(child.getRight(), child.getTop(), bounds.right, child.getBottom(), paint);
        }
    }

    public static class Builder {
        private final RecyclerViewItemDecoration decoration = new RecyclerViewItemDecoration();

        public Builder(Context context) {
        }

        public Builder color(int color) {
            decoration.paint.setColor(color);
            return this;
        }

        public Builder thickness(int thickness) {
            decoration.thickness = thickness;
            return this;
        }

        public Builder gridTopVisible(boolean visible) {
            decoration.top = visible;
            return this;
        }

        public Builder gridBottomVisible(boolean visible) {
            decoration.bottom = visible;
            return this;
        }

        public Builder gridLeftVisible(boolean visible) {
            decoration.left = visible;
            return this;
        }

        public Builder gridRightVisible(boolean visible) {
            decoration.right = visible;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return decoration;
        }
    }
}
