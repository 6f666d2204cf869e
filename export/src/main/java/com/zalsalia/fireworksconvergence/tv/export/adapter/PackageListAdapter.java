/*
 * Shows goods as rows, each with a locally stored image, the decoded goods name and a video badge.
 * Glide loads the image from the local image path with a half-size thumbnail and a cross-fade. The
 * badge is shown when the local video path is non-empty, without checking that the file exists.
 */
package com.zalsalia.fireworksconvergence.tv.export.adapter;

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
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;

import java.util.ArrayList;

public class PackageListAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    //商品列表
    private ArrayList<GoodsInfo> goodsInfos;

    public PackageListAdapter(Context context, ArrayList<GoodsInfo> goodsInfos) {
        this.context = context;
        this.goodsInfos = goodsInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_package, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsInfo goodsInfo = goodsInfos.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        // Loading into the same ImageView on every bind lets Glide replace any request still
        // pending on a recycled holder.
        Glide.with(context)
                .load(goodsInfo.getImageLocalPath())
                .thumbnail(0.5f)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(contentViewHolder.iv_image);
        // Only "&amp;" is turned back into "&" in the goods name.
        contentViewHolder.tv_title.setText(goodsInfo.getGoods_name().replace("&amp;", "&"));
        // TextUtils.isEmpty treats null and "" alike, so both hide the badge; GONE also frees the
        // badge's space in the row.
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

    /**
     * All three views are looked up once per holder from R.layout.item_package and reused on every
     * rebind.
     */
    class ContentViewHolder extends ViewHolder {
        ImageView iv_image = findViewById(R.id.iv_image);
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_isHasVideo = findViewById(R.id.iv_isHasVideo);

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
