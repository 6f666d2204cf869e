/*
 * Pages brand publicity images in a ViewPager, each page being a zoomable GestureImageView built
 * in code rather than inflated. RecyclePagerAdapter reuses page holders. onCreateViewHolder links
 * each image's gestures to the pager so swipes can still turn pages, and onBindViewHolder loads
 * the full image through GlideHelper. Any tap on an image calls the listener with 0, whatever page
 * it is on.
 */
package com.zalsalia.fireworksconvergence.tv.export.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.zalsalia.fireworksconvergence.tv.export.callback.AdapterItemClickListener;
import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.export.utils.GlideHelper;

import java.util.ArrayList;

public class ViewpagerAdapter extends RecyclePagerAdapter<ViewpagerAdapter.ViewHolder> {
    private final ViewPager viewPager;
    //广告集合
    private ArrayList<BrandPublicity> brandPublicities;
    private AdapterItemClickListener adapterItemClickListener;

    public ViewpagerAdapter(ViewPager pager, ArrayList<BrandPublicity> brandPublicities, AdapterItemClickListener listener) {
        viewPager = pager;
        this.brandPublicities = brandPublicities;
        adapterItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return brandPublicities.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        ViewHolder holder = new ViewHolder(container);
        // Done once per holder at creation, so pages that reuse a holder keep the link to this
        // pager.
        holder.image.getController().enableScrollInViewPager(viewPager);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Binding only swaps the image source; zoom settings and the click handler were set when
        // the holder was created.
        GlideHelper.loadFull(holder.image, brandPublicities.get(position).getImagePath());
    }

    /**
     * Casts to this adapter's ViewHolder, so a holder from another RecyclePagerAdapter throws
     * ClassCastException.
     */
    public GestureImageView getImageView(RecyclePagerAdapter.ViewHolder holder){
        ViewpagerAdapter.ViewHolder viewHolder = (ViewpagerAdapter.ViewHolder) holder;
        return viewHolder.image;
    }

    public class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        final GestureImageView image;

        ViewHolder(ViewGroup container) {
            super(new GestureImageView(container.getContext()));
            // The holder's item view is the image itself, so this cast always matches the view
            // created just above.
            image = (GestureImageView) itemView;
            image.getController().getSettings().setMaxZoom(6f);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page position is not passed: every tap reports 0, so the listener cannot
                    // tell pages apart from this value, and a null listener throws here.
                    adapterItemClickListener.onclick(0);
                }
            });
        }
    }
}
