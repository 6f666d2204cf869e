/*
 * Shows goods as product cards. Each card has a Fresco thumbnail of the local image file, the
 * decoded name, the item number after a prefix string, and a video badge. The badge is visible
 * only when the local video path is set and that file exists, checked again on every bind. Holders
 * extend the base ViewHolder, so card clicks reach the shared listener.
 */
package com.zalsalia.fireworksconvergence.tv.export.adapter;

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
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.utils.FrescoHelper;

import java.io.File;
import java.util.ArrayList;

public class ProductListAdapter extends BaseRecyclerViewAdapter {
    private Context context;
    //商品列表
    private ArrayList<GoodsInfo> goodsInfos;

    public ProductListAdapter(Context context, ArrayList<GoodsInfo> goodsInfos) {
        this.context = context;
        this.goodsInfos = goodsInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsInfo goodsInfo = goodsInfos.get(position);
        ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
        FrescoHelper.showThumb(Uri.parse("file://" + goodsInfo.getImageLocalPath()), contentViewHolder.iv_image);
        contentViewHolder.tv_title.setText(goodsInfo.getGoods_name().replace("&amp;", "&"));
        // The serial is appended straight after the R.string.business_no text, so any separator
        // must be part of that string.
        contentViewHolder.tv_itemNo.setText(context.getResources().getString(R.string.business_no) + goodsInfo.getGoods_serial());
        // INVISIBLE, unlike GONE, keeps the badge's space, so cards with and without video keep
        // the same layout.
        if (TextUtils.isEmpty(goodsInfo.getVideoLocalPath())) {
            contentViewHolder.iv_isHasVideo.setVisibility(View.INVISIBLE);
        } else {
            // The file is checked on each bind, so a video removed after the list loaded hides the
            // badge the next time that card binds.
            File file = new File(goodsInfo.getVideoLocalPath());
            if (file.exists()) {
                contentViewHolder.iv_isHasVideo.setVisibility(View.VISIBLE);
            } else {
                contentViewHolder.iv_isHasVideo.setVisibility(View.INVISIBLE);
            }
        }

    }


    @Override
    public int getItemCount() {
        return goodsInfos.size();
    }

    /**
     * iv_image is a Fresco SimpleDraweeView, so R.layout.item_product must declare that view type
     * for the cast in findViewById to hold.
     */
    class ContentViewHolder extends ViewHolder {
        SimpleDraweeView iv_image = findViewById(R.id.iv_image);
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_isHasVideo = findViewById(R.id.iv_isHasVideo);
        TextView tv_itemNo = findViewById(R.id.tv_itemNo);

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}
