/*
 * Lists goods attributes as single text rows reading "name value", one row per attribute. Rows are
 * inflated with the parent but not attached, so the parent's layout parameters apply to each row.
 */
package com.zalsalia.fireworksconvergence.tv.export.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsAttribute;

import java.util.ArrayList;

public class GoodSpecificationsAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private ArrayList<GoodsAttribute> goodsAttributes;

    public GoodSpecificationsAdapter(Context context, ArrayList<GoodsAttribute> goodsAttributes) {
        this.context = context;
        this.goodsAttributes = goodsAttributes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_specifications, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsAttribute goodsAttribute = goodsAttributes.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // The name must be non-null because startsWith is called on it; a null value prints as
        // "null" unless the name starts with "Size".
        String name = goodsAttribute.getName();
        String value = goodsAttribute.getValue();
        // Only names starting with "Size" have "&quot;" turned into a double quote; other values
        // keep the entity.
        if (name.startsWith("Size")) {
            value = value.replace("&quot;", "\"");
        }
        // For example, name Size and value 10&quot; give the row text Size 10" with a real quote
        // mark.
        myViewHolder.tv_specifications.setText(name + " " + value);
    }


    @Override
    public int getItemCount() {
        return goodsAttributes.size();
    }

    /**
     * One text view holds the whole "name value" line, so the layout needs only
     * R.id.tv_specifications.
     */
    class MyViewHolder extends ViewHolder {
        TextView tv_specifications = findViewById(R.id.tv_specifications);

        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
