/*
 * Shared base for the list adapters below. It keeps one item click listener, and each holder built
 * on the inner ViewHolder wires its root view to report clicks to that listener. It can also show
 * or hide an empty-state view as the item count changes. Subclasses supply item creation, binding
 * and count, and get the click wiring and the id-checked view lookup by extending ViewHolder.
 */
package com.zalsalia.fireworksconvergence.tv.export.adapter;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public OnItemClickListener mItemClickListener;

    public OnItemClickListener getMItemClickListener() {
        return mItemClickListener;
    }

    public void setMItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    /**
     * 设置空布局
     *
     * @param v view
     */
    public void setEmptyView(final View v) {
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                v.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        registerAdapterDataObserver(observer);
        // Runs the check once right away, so the view matches the current count before any change
        // is notified; an adapter holding 0 items shows it at once.
        observer.onChanged();
    }

    /**
     * 适配器点击事件接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        // The listener is read at click time, so one set after holders exist still
                        // gets clicks, and getAdapterPosition gives the position at click time,
                        // not the one seen at binding.
                        mItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        //将findViewById操作放在内部类中
        protected final <T extends View> T findViewById(@IdRes int id){
            if (id == View.NO_ID){
                return null;
            }
            return itemView.findViewById(id);
        }
    }
}
