/*
 * Shows the store profile. The store name, avatar and slogan come from the intent; the profile
 * picture, introduction, phone, official-account image and video link come from the single
 * StoreDownloadInfo row held by StoreDownloadInfoDBHelper. The helper is opened and closed in
 * onCreate, and init then fills the views from the row it returned. The video icon opens
 * VideoPlayActivity with the locally stored video path.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.model.StoreDownloadInfo;

import java.io.File;

public class CompanyProfileActivity extends BaseActivity {

    private String storeName;
    private String avatar;
    private String slogan;
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;

    /**
     * These keys must match the getStringExtra calls in onCreate.
     */
    public static Intent buildIntent(Context ctx, String storeName, String avatar, String slogan){
        Intent i = new Intent(ctx, CompanyProfileActivity.class);
        i.putExtra("storeName", storeName);
        i.putExtra("avatar", avatar);
        i.putExtra("slogan", slogan);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_profile);
        Intent intent = getIntent();
        storeName = intent.getStringExtra("storeName");
        avatar = intent.getStringExtra("avatar");
        slogan = intent.getStringExtra("slogan");
        TextView tv_slogan = findViewById(R.id.tv_slogan);
        tv_slogan.setText(slogan);
        // This is the large header avatar. The iv_avatar used in init is a different view that
        // shows the profile picture.
        ImageView iv_avatar = findViewById(R.id.iv_avatarBig);
        Glide.with(this).load(avatar).thumbnail(0.5f).
                transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);
        TextView tv_storeName = findViewById(R.id.tv_storeName);
        tv_storeName.setText(storeName);

        storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
        StoreDownloadInfo storeDownloadInfo = storeDownloadInfoDBHelper.getStoreInfo();

        // The helper is closed straight after the one read, and only the returned object is used
        // from here on.
        storeDownloadInfoDBHelper.closeDB();

        init(storeDownloadInfo);
    }

    /**
     * When the row is null, every view keeps the state the layout gives it.
     */
    private void init(final StoreDownloadInfo storeDownloadInfo){
        ImageView iv_avatar = findViewById(R.id.iv_avatar);
        ImageView iv_isHasVideo = findViewById(R.id.iv_isHasVideo);
        TextView tv_introduce = findViewById(R.id.tv_introduce);
        TextView tv_contactInformation = findViewById(R.id.tv_contactInformation);
        ImageView iv_gzh = findViewById(R.id.iv_gzh);
        if(storeDownloadInfo != null){
            // 企业信息图
            Glide.with(this).load(storeDownloadInfo.getPicPath()).thumbnail(0.5f)
                    .transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);

            // 是否有视频介绍
            if(TextUtils.isEmpty(storeDownloadInfo.getVideoPath())){
                iv_isHasVideo.setVisibility(View.GONE);
            }else {
                File file = new File(storeDownloadInfo.getVideoPath());
                if(file.exists()){
                    iv_isHasVideo.setVisibility(View.VISIBLE);
                }else {
                    iv_isHasVideo.setVisibility(View.GONE);
                }
            }

            // 企业介绍
            if(!TextUtils.isEmpty(storeDownloadInfo.getStore_introduce())){
                tv_introduce.setText("    "+storeDownloadInfo.getStore_introduce().replace("&lt;br /&gt;","\n")
                        .replace("&nbsp;","\r").replace("&lt;/p&gt;","").replace("&lt;p&gt;",""));
            }

            // 联系电话
            if(!TextUtils.isEmpty(storeDownloadInfo.getStore_phone())){
                // The stored phone number is appended straight after the contact_information
                // label.
                tv_contactInformation.setText(getResources().getString(R.string.contact_information)+storeDownloadInfo.getStore_phone());
                tv_contactInformation.setVisibility(View.VISIBLE);
            }

            // 企业公众号
            if(!TextUtils.isEmpty(storeDownloadInfo.getGzhPath())){
                iv_gzh.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_gzh).setVisibility(View.VISIBLE);
                Glide.with(this).load(storeDownloadInfo.getGzhPath()).thumbnail(0.5f)
                        .transition(new DrawableTransitionOptions().crossFade()).into(iv_gzh);
            }
        }

        findViewById(R.id.iv_isHasVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a GoodsInfo whose only field set is the local video path, then passes it
                // to VideoPlayActivity together with null, the store name and the value 2.
                GoodsInfo goodsInfo = new GoodsInfo();
                goodsInfo.setVideoLocalPath(storeDownloadInfo.getVideoPath());
                startActivity(VideoPlayActivity.buildIntent(CompanyProfileActivity.this, null, storeName, goodsInfo, VideoPlayActivity.TYPE_VIDEO_ONLY));
            }
        });
    }
}
