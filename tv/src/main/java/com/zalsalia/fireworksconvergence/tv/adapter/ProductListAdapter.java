/*
 * Fills RecyclerView rows from a list of goods: each row gets a thumbnail from the goods' local
 * image file, its name, and a video marker. The adapter keeps a reference to the caller's list and
 * reads it on every bind and count, so edits to that list show after the RecyclerView is told to
 * refresh. Rows are inflated from one item layout, and their views are found once, when the holder
 * is built.
 */
package com.zalsalia.fireworksconvergence.tv.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.utils.FrescoHelper;

import java.io.File;
import java.util.ArrayList;

public class ProductListAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    private ArrayList<GoodsInfo> goodsInfos;
    public ProductListAdapter(Context context, ArrayList<GoodsInfo> goodsInfos){
        this.context = context;
        this.goodsInfos = goodsInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsInfo goodsInfo = goodsInfos.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        FrescoHelper.showThumb(Uri.parse("file://"+goodsInfo.getImageLocalPath()),contentViewHolder.iv_image);
        contentViewHolder.tv_title.setText(goodsInfo.getGoods_name());
        // Visibility is set on every path because holders are reused, so a marker shown for an
        // earlier row must be hidden again.
        if (TextUtils.isEmpty(goodsInfo.getVideoLocalPath())){
            contentViewHolder.iv_isHasVideo.setVisibility(View.INVISIBLE);
        }else{
            // A non-empty path still hides the marker when no file exists at that location.
            File file = new File(goodsInfo.getVideoLocalPath());
            if (file.exists()){
                contentViewHolder.iv_isHasVideo.setVisibility(View.VISIBLE);
            }else{
                contentViewHolder.iv_isHasVideo.setVisibility(View.INVISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return goodsInfos.size();
    }

    class ContentViewHolder extends BaseRecyclerViewAdapter.ViewHolder {
        /**
         * Field initializers run after the superclass constructor returns, so these lookups happen
         * once the row view has been handed to it.
         */
        SimpleDraweeView iv_image = findViewById(R.id.iv_image);
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_isHasVideo = findViewById(R.id.iv_isHasVideo);
        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
