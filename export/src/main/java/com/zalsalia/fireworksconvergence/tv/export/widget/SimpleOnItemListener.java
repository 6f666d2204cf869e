package com.zalsalia.fireworksconvergence.tv.export.widget;

import android.view.View;

/**
 * An OnItemListener that does nothing; subclasses override what they need.
 */
public class SimpleOnItemListener implements TvRecyclerView.OnItemListener {

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
    }

    @Override
    public void onItemClick(TvRecyclerView parent, View itemView, int position) {
    }
}
