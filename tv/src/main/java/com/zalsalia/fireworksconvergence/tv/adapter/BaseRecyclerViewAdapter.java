/*
 * Shared base for the app's list adapters. It holds one item-click listener. Its inner ViewHolder
 * attaches a click handler to every row that reports the row's adapter position to that listener.
 * Subclasses extend ViewHolder to get this click wiring and a typed findViewById.
 */
package com.zalsalia.fireworksconvergence.tv.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The listener may be null, and clicks are ignored while it is. It is read at click time, so
     * it can be set before or after rows exist.
     */
    public OnItemClickListener mItemClickListener;

    public OnItemClickListener getMItemClickListener() {
        return mItemClickListener;
    }

    public void setMItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Only onChanged is overridden, so the empty view is updated on notifyDataSetChanged but not
     * on item-range notifications. It is called once immediately to set the starting visibility.
     */
    public void setEmptyView(final View v) {
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                v.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        this.registerAdapterDataObserver(observer);
        observer.onChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the layout
                        // is changing, and that value is passed on unchanged.
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        protected final <T extends View> T findViewById(@IdRes int id) {
            // NO_ID gives null. Otherwise the result takes whatever type the caller assigns it to.
            return id == View.NO_ID ? null : itemView.findViewById(id);
        }
    }
}
