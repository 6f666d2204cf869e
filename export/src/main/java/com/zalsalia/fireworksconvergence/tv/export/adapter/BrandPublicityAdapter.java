/*
 * Shows each brand publicity entry as one image in a RecyclerView. Glide loads each image from the
 * entry's image path, showing a half-size thumbnail first and then cross-fading to the full image.
 * Holders extend the base ViewHolder, so item clicks reach the shared listener. getImageView lets
 * a caller reach the image inside a holder this adapter made.
 */
package com.zalsalia.fireworksconvergence.tv.export.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;

import java.util.ArrayList;

public class BrandPublicityAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private ArrayList<BrandPublicity> brandPublicities;

    public BrandPublicityAdapter(Context context, ArrayList<BrandPublicity> brandPublicities) {
        this.context = context;
        this.brandPublicities = brandPublicities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_brand_publicity, null, false);
        return new contentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        contentViewHolder viewHolder = (contentViewHolder) holder;
        // position indexes the list given to the constructor; only the reference is stored, so
        // callers who change that list must notify the adapter.
        BrandPublicity brandPublicity = brandPublicities.get(position);
        Glide.with(context)
                .load(brandPublicity.getImagePath())
                .transition(new DrawableTransitionOptions().crossFade())
                .thumbnail(0.5f)
                .into(viewHolder.iv_image);
    }

    @Override
    public int getItemCount() {
        return brandPublicities.size();
    }

    /**
     * Casts to contentViewHolder, so passing a holder made by another adapter throws
     * ClassCastException.
     */
    public ImageView getImageView(RecyclerView.ViewHolder holder){
        contentViewHolder viewHolder = (contentViewHolder) holder;
        return viewHolder.iv_image;
    }

    class contentViewHolder extends ViewHolder {
        /**
         * Field initializers run after the super constructor has stored itemView, so this lookup
         * searches the inflated item layout.
         */
        ImageView iv_image = findViewById(R.id.iv_image);

        public contentViewHolder(View view) {
            super(view);
        }
    }
}
