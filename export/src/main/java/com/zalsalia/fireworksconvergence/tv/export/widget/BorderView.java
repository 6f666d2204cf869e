package com.zalsalia.fireworksconvergence.tv.export.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The home screen's focus border: a view whose background (an outline) its BorderEffect moves
 * over the focused view of the attached containers. It joins the root of the first container it
 * is attached to.
 */
public class BorderView<E extends BorderEffect> extends View {
    private final BorderEffect mEffect = new BorderEffect();

    public BorderView(Context context) {
        super(context);
        setFocusable(false);
        setVisibility(INVISIBLE);
        mEffect.setBorder(this);
    }

    public void attachTo(ViewGroup container) {
        if (getParent() == null) {
            ViewGroup root = container.getRootView().findViewById(android.R.id.content);
            root.addView(this, new FrameLayout.LayoutParams(0, 0));
        }
        mEffect.attachTo(container);
    }

    @SuppressWarnings("unchecked")
    public E getEffect() {
        return (E) mEffect;
    }
}
