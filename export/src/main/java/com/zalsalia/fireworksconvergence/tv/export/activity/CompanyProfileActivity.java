/*
 * Store profile screen: shows the name, slogan and avatar passed in the intent, then fills the
 * rest from the saved StoreDownloadInfo read through StoreDownloadInfoDBHelper. init shows the
 * picture, introduction, phone and public-account QR image only when the saved data has them. It
 * shows a video play button only when the saved video file exists on disk.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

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
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;

import java.io.File;

public class CompanyProfileActivity extends BaseActivity{

    private String storeName;
    private String avatar;
    private String slogan;
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;

    /**
     * Builds the launch intent with the three extras that onCreate reads back.
     */
    public static Intent buildIntent(Context ctx, String storeName, String avatar, String slogan) {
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
        // iv_avatarBig shows the avatar from the intent, while iv_avatar in init is filled from
        // the stored picture path.
        ImageView iv_avatar = findViewById(R.id.iv_avatarBig);
        Glide.with(this).load(avatar).thumbnail(0.5f).transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);
        TextView tv_storeName = findViewById(R.id.tv_storeName);
        tv_storeName.setText(storeName);

        storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
        StoreDownloadInfo storeDownloadInfo = storeDownloadInfoDBHelper.getStoreInfo();
        // The helper is closed right after the single read. init works only on the returned
        // object, which may be null.
        storeDownloadInfoDBHelper.closeDB();
        init(storeDownloadInfo);
    }

    private void init(final StoreDownloadInfo storeDownloadInfo) {
        ImageView iv_avatar = findViewById(R.id.iv_avatar);
        ImageView iv_isHasVideo = findViewById(R.id.iv_isHasVideo);
        TextView tv_introduce = findViewById(R.id.tv_introduce);
        TextView tv_contactInformation = findViewById(R.id.tv_contactInformation);
        ImageView iv_gzh = findViewById(R.id.iv_gzh);
        if(storeDownloadInfo != null){
            Glide.with(this).load(storeDownloadInfo.getPicPath()).thumbnail(0.5f).transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);
            // The play icon is visible only when the path is non-empty and names an existing file;
            // an empty path or a deleted file hides it.
            if(TextUtils.isEmpty(storeDownloadInfo.getVideoPath())){
                iv_isHasVideo.setVisibility(View.GONE);
            }else{
                File file = new File(storeDownloadInfo.getVideoPath());
                if(file.exists()){
                    iv_isHasVideo.setVisibility(View.VISIBLE);
                }else{
                    iv_isHasVideo.setVisibility(View.GONE);
                }
            }
            // Turns the escaped HTML in the introduction into plain text. For example,
            // &lt;p&gt;Hi&lt;br /&gt;there&lt;/p&gt; becomes four spaces, then Hi, a newline and
            // there; escaped non-breaking spaces become carriage returns. A missing introduction
            // leaves the text as the layout defines it.
            if(!TextUtils.isEmpty(storeDownloadInfo.getStore_introduce())){
                tv_introduce.setText("    " + storeDownloadInfo.getStore_introduce().replace("&lt;br /&gt;","\n").replace("&nbsp;","\r").replace("&lt;/p&gt;","").replace("&lt;p&gt;",""));
            }
            // An empty phone leaves the contact line as the layout defines it.
            if(!TextUtils.isEmpty(storeDownloadInfo.getStore_phone())){
                tv_contactInformation.setText(getResources().getString(R.string.contact_information) + storeDownloadInfo.getStore_phone());
                tv_contactInformation.setVisibility(View.VISIBLE);
            }
            // The QR image and its label are shown together, and only when a path is stored.
            if(!TextUtils.isEmpty(storeDownloadInfo.getGzhPath())){
                iv_gzh.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_gzh).setVisibility(View.VISIBLE);
                Glide.with(this).load(storeDownloadInfo.getGzhPath()).thumbnail(0.5f).transition(new DrawableTransitionOptions().crossFade()).into(iv_gzh);
            }
        }
        // Wraps the stored local video path in a new GoodsInfo so VideoPlayActivity can play it,
        // and passes along the store name from the intent.
        findViewById(R.id.iv_isHasVideo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsInfo goodsInfo = new GoodsInfo();
                goodsInfo.setVideoLocalPath(storeDownloadInfo.getVideoPath());
                startActivity(VideoPlayActivity.buildIntent(CompanyProfileActivity.this,null,storeName,goodsInfo,VideoPlayActivity.TYPE_VIDEO_ONLY));
            }
        });
    }
}
