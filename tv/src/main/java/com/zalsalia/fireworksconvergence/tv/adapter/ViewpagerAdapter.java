/*
 * Supplies ViewPager pages. Each page is a zoomable gesture image loaded in full from the image
 * path of one brand publicity entry. The gesture library's recycling pager adapter creates holders
 * and binds them by position. getImageView lets callers reach the image view inside a holder. A
 * tap on any page calls the click listener with 0.
 */
package com.zalsalia.fireworksconvergence.tv.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zalsalia.fireworksconvergence.tv.callback.AdapterItemClickListener;
import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.utils.GlideHelper;

import java.util.ArrayList;

public class ViewpagerAdapter extends RecyclePagerAdapter<ViewpagerAdapter.ViewHolder> {
    private ArrayList<BrandPublicity> brandPublicities;
    private final ViewPager viewPager;
    private AdapterItemClickListener adapterItemClickListener;

    public ViewpagerAdapter(ViewPager pager, ArrayList<BrandPublicity> brandPublicities, AdapterItemClickListener adapterItemClickListener) {
        this.viewPager = pager;
        this.brandPublicities = brandPublicities;
        this.adapterItemClickListener = adapterItemClickListener;
    }

    @Override
    public int getCount() {
        return brandPublicities.size();
    }
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        // The holder builds its own image view in code, so no layout is inflated; the pager passed
        // to the constructor is needed for the scroll link below.
        final ViewHolder holder = new ViewHolder(container);

        // scroll in ViewPager
        holder.image.getController().enableScrollInViewPager(viewPager);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GlideHelper.loadFull(holder.image,brandPublicities.get(position).getImagePath());
    }

    /**
     * The cast throws ClassCastException for a holder that did not come from this adapter.
     */
    public GestureImageView getImageView(RecyclePagerAdapter.ViewHolder holder) {
        return ((ViewHolder) holder).image;
    }

    public class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView image;
        ViewHolder(ViewGroup container) {
            // The item view is a GestureImageView created from the container's context, which is
            // what makes the cast on the next line hold.
            super(new GestureImageView(container.getContext()));
            image = (GestureImageView) itemView;
            // Limits zoom to six times the base scale.
            image.getController().getSettings().setMaxZoom(6f);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is always 0, whichever page was tapped.
                    adapterItemClickListener.onclick(0);
                }
            });
        }
    }
}
