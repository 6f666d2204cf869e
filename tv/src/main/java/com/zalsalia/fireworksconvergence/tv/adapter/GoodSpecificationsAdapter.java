/*
 * Lists a product's attributes, one "name: value" line per GoodsAttribute. onBindViewHolder makes
 * sure every name ends with a colon before the value is appended.
 */
package com.zalsalia.fireworksconvergence.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.model.GoodsAttribute;

import java.util.ArrayList;

public class GoodSpecificationsAdapter extends BaseRecyclerViewAdapter {
    private ArrayList<GoodsAttribute> goodsAttributes;
    private Context context;

    public GoodSpecificationsAdapter(Context context, ArrayList<GoodsAttribute> goodsAttributes) {
        this.context = context;
        this.goodsAttributes = goodsAttributes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike the adapters that inflate with a null parent, this passes the parent with
        // attachToRoot false, so the row's XML layout params are applied.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_specifications, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsAttribute goodsAttribute = goodsAttributes.get(position);
        MyViewHolder myViewHolder = (MyViewHolder) holder;
       String name= goodsAttribute.getName();
        // A colon is added only when missing. For example, a "Color" attribute with the value
        // "Red" shows "Color: Red", and a name of "Color:" is left unchanged.
        if(!name.endsWith(":")){
            name+=":";
        }
        myViewHolder.tv_specifications.setText(name + " " + goodsAttribute.getValue());

    }

    @Override
    public int getItemCount() {
        return goodsAttributes.size();
    }

    class MyViewHolder extends ViewHolder {
        TextView tv_specifications;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_specifications = findViewById(R.id.tv_specifications);
        }
    }
}
