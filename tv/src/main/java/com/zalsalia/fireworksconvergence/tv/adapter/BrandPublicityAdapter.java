/*
 * Shows one image per BrandPublicity entry in a RecyclerView. Each row's image is loaded by Glide
 * from the entry's image path, with a crossfade transition and a half-size thumbnail shown first.
 * getImageView lets callers reach the image view of a holder created by this adapter.
 */
package com.zalsalia.fireworksconvergence.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;

import java.util.ArrayList;

public class BrandPublicityAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    /**
     * The caller's list is stored as is, not copied. Changes to it must be followed by a notify
     * call so the rows match getItemCount.
     */
    private ArrayList<BrandPublicity> brandPublicities;


    public BrandPublicityAdapter(Context context, ArrayList<BrandPublicity> brandPublicities) {
        this.context = context;
        this.brandPublicities = brandPublicities;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the root layout params in the XML are not
        // applied when it is created.
        return new contentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_publicity, null, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        contentViewHolder contentViewHolder = (contentViewHolder) holder;
        BrandPublicity brandPublicity = brandPublicities.get(position);
        // thumbnail(0.5f) first shows a copy at half the resolution, and the crossFade transition
        // then blends in the full image.
        Glide.with(context).load(brandPublicity.getImagePath()).transition(new DrawableTransitionOptions().crossFade()).thumbnail(0.5f).into(contentViewHolder.iv_image);
    }

    @Override
    public int getItemCount() {
        return brandPublicities.size();
    }

    class contentViewHolder extends ViewHolder {
        ImageView iv_image;

        public contentViewHolder(View view) {
            super(view);
            iv_image = findViewById(R.id.iv_image);
        }
    }

    /**
     * The cast only works for holders made by this adapter; any other ViewHolder type throws
     * ClassCastException.
     */
    public ImageView getImageView(RecyclerView.ViewHolder holder) {
        contentViewHolder contentViewHolder = (contentViewHolder) holder;
        return contentViewHolder.iv_image;
    }
}
