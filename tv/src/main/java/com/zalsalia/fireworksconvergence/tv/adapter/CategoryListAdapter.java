/*
 * Shows a category list as one flat list, drawing top-level categories with one row layout and
 * sub-categories with another. getItemViewType picks the kind from each item's parent id, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder then sets the category name.
 * The adapter does not sort or group, so the list's own order decides where children appear
 * relative to their parents.
 */
package com.zalsalia.fireworksconvergence.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private ArrayList<CategoryInfo> categoryInfos;
    /**
     * The two values only need to differ; getItemViewType returns them and onCreateViewHolder
     * tests against them.
     */
    private final int VIEW_TYPE_PARENT = 1;
    private final int VIEW_TYPE_CHILD = 2;

    public CategoryListAdapter(Context context, ArrayList<CategoryInfo> categoryInfos) {
        this.context = context;
        this.categoryInfos = categoryInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than VIEW_TYPE_PARENT gets the child layout. Both layouts are inflated
        // with a null parent, so their root layout params are not applied.
        if (viewType == VIEW_TYPE_PARENT) {
            holder = new ParentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_list, null, false));
        } else {
            holder = new ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_list_child, null, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryInfo categoryInfo = categoryInfos.get(position);
        // Both branches set the same name text; the only difference between parent and child rows
        // is the layout inflated for them.
        if (holder instanceof ParentViewHolder) {
            ParentViewHolder parentViewHolder = (ParentViewHolder) holder;
            parentViewHolder.tv_CategoryName.setText(categoryInfo.getStcName());
        } else {
            ChildViewHolder childViewHolder = (ChildViewHolder) holder;
            childViewHolder.tv_CategoryName.setText(categoryInfo.getStcName());
        }
    }

    @Override
    public int getItemCount() {
        return categoryInfos.size();
    }

    @Override
    public int getItemViewType(int position) {
        CategoryInfo categoryInfo = categoryInfos.get(position);
        // The parent id alone decides the row type. For example, a parent id of 0 gives the parent
        // layout and a parent id of 5 gives the child layout.
        if (categoryInfo.getStc_parent_id() == 0) {
            return VIEW_TYPE_PARENT;
        }
        return VIEW_TYPE_CHILD;
    }

    class ChildViewHolder extends ViewHolder {
        TextView tv_CategoryName;

        public ChildViewHolder(View view) {
            super(view);
            tv_CategoryName = findViewById(R.id.tv_CategoryName);
        }
    }

    class ParentViewHolder extends ViewHolder {
        TextView tv_CategoryName;

        public ParentViewHolder(View view) {
            super(view);
            tv_CategoryName = findViewById(R.id.tv_CategoryName);
        }
    }
}
