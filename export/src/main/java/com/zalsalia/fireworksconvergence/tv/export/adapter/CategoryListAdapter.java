/*
 * Lists categories in a RecyclerView, with one row layout for top-level categories and another for
 * the rest. getItemViewType picks the kind from the parent id, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder then picks the text view by holder class, so all three must
 * agree on the type values.
 */
package com.zalsalia.fireworksconvergence.tv.export.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private ArrayList<CategoryInfo> categoryInfos;
    /**
     * Type codes returned by getItemViewType; onCreateViewHolder gives a child holder for any
     * value other than VIEW_TYPE_PARENT.
     */
    private final int VIEW_TYPE_PARENT = 1;
    private final int VIEW_TYPE_CHILD = 2;

    public CategoryListAdapter(Context context, ArrayList<CategoryInfo> categoryInfos) {
        this.context = context;
        this.categoryInfos = categoryInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_PARENT) {
            View parentView = LayoutInflater.from(context).inflate(R.layout.item_category_list, null, false);
            return new CategoryListAdapter.ParentViewHolder(parentView);
        } else {
            View childView = LayoutInflater.from(context).inflate(R.layout.item_category_list_child, null, false);
            return new CategoryListAdapter.ChildViewHolder(childView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryInfo categoryInfo = categoryInfos.get(position);
        // The holder's class stands in for the view type here; both branches set the same decoded
        // name and differ only in which holder field they write.
        if (holder instanceof CategoryListAdapter.ParentViewHolder) {
            CategoryListAdapter.ParentViewHolder parentViewHolder = (CategoryListAdapter.ParentViewHolder) holder;
            // Only the "&amp;" entity is turned back into "&"; other entities in the name are
            // shown as they are.
            parentViewHolder.tv_CategoryName.setText(categoryInfo.getStcName().replace("&amp;", "&"));
        }else{
            CategoryListAdapter.ChildViewHolder childViewHolder = (CategoryListAdapter.ChildViewHolder) holder;
            childViewHolder.tv_CategoryName.setText(categoryInfo.getStcName().replace("&amp;", "&"));
        }
    }

    @Override
    public int getItemCount() {
        return categoryInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        CategoryInfo categoryInfo = categoryInfos.get(position);
        // A parent id of 0 marks a top-level category, e.g. parent id 0 gives VIEW_TYPE_PARENT (1)
        // and parent id 12 gives VIEW_TYPE_CHILD (2).
        if (categoryInfo.getStc_parent_id() == 0) {
            return VIEW_TYPE_PARENT;
        }
        return VIEW_TYPE_CHILD;
    }

    /**
     * Both holders look up R.id.tv_CategoryName, so each of the two row layouts must contain that
     * id or the field is null.
     */
    class ChildViewHolder extends ViewHolder {
        TextView tv_CategoryName = findViewById(R.id.tv_CategoryName);

        public ChildViewHolder(View view) {
            super(view);
        }
    }

    class ParentViewHolder extends ViewHolder {
        TextView tv_CategoryName = findViewById(R.id.tv_CategoryName);

        public ParentViewHolder(View view) {
            super(view);
        }
    }
}
