/*
 * Shows a grid or list of product packages. Each row has the product image, loaded by Glide from
 * its local path, the goods name, and a marker that is visible only when the product has a local
 * video path. The rows come from the caller's GoodsInfo list, which is read on every bind.
 */
package com.zalsalia.fireworksconvergence.tv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;

import java.util.ArrayList;

public class PackageListAdapter extends BaseRecyclerViewAdapter {
    private ArrayList<GoodsInfo> goodsInfos;
    private  Context context;

    public PackageListAdapter(Context context, ArrayList<GoodsInfo> goodsInfos) {
        this.context = context;
        this.goodsInfos = goodsInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false, so the item layout's own layout params are
        // applied.
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_package, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsInfo goodsInfo = goodsInfos.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // The image comes from the locally stored path, with a half-resolution thumbnail and a
        // crossfade while it loads.
        Glide.with(context).load(goodsInfo.getImageLocalPath()).thumbnail(0.5f).transition(new DrawableTransitionOptions().crossFade()).into(contentViewHolder.iv_image);
        contentViewHolder.tv_title.setText(goodsInfo.getGoods_name());
        // A null or empty video path hides the marker. Both branches set the visibility explicitly
        // because recycled holders keep the state of the row they showed before.
        if (TextUtils.isEmpty(goodsInfo.getVideoLocalPath())) {
            contentViewHolder.iv_isHasVideo.setVisibility(View.GONE);
        } else {
            contentViewHolder.iv_isHasVideo.setVisibility(View.VISIBLE);
        }
    }



    @Override
    public int getItemCount() {
        return goodsInfos.size();
    }

    class ContentViewHolder extends ViewHolder {
        ImageView iv_image;
        TextView tv_title;
        ImageView iv_isHasVideo;

        public ContentViewHolder(View itemView) {
            super(itemView);
            iv_image = findViewById(R.id.iv_image);
            tv_title = findViewById(R.id.tv_title);
            iv_isHasVideo = findViewById(R.id.iv_isHasVideo);

        }
    }
}
