/*
 * Plays a goods item's locally stored video full screen and, in TYPE_DETAILS mode, shows the product's
 * details beside it. All input comes from the Intent extras built by buildIntent: a serialized
 * GoodsInfo, a store name, an information string and the mode. Remote-control keys are forwarded
 * from the activity to the player widget. Every pause releases all videos, and the next resume
 * plays the video again.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.utils.GlideHelper;
import com.zalsalia.fireworksconvergence.tv.export.video.MxTvPlayerWidget;
import com.zalsalia.fireworksconvergence.tv.export.video.MxVideoPlayer;

public class VideoPlayActivity extends BaseActivity {
    /**
     * Display modes: TYPE_DETAILS fills the product detail panel, while any other value, including the
     * default TYPE_VIDEO_ONLY, shows only the video.
     */
    public static final int TYPE_DETAILS = 1;
    public static final int TYPE_VIDEO_ONLY = 2;
    private int type;
    private GoodsInfo goodsInfo;
    private MxTvPlayerWidget mVideoPlayerWidget;
    private String infomationStr;
    private String storeName;
    private ImageView iv_product;

    /**
     * goodsInfo goes in as a Serializable extra and is read back with getSerializableExtra; every
     * key here must match the one read in onCreate.
     */
    public static Intent buildIntent(Context ctx, String infomationStr, String storeName, GoodsInfo goodsInfo, int type) {
        Intent i = new Intent(ctx, VideoPlayActivity.class);
        i.putExtra("infomationStr", infomationStr);
        i.putExtra("storeName", storeName);
        i.putExtra("goodsInfo", goodsInfo);
        i.putExtra("type", type);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        View decorView = getWindow().getDecorView();
        // Hides the status bar, and the action bar below, for full-screen playback.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Intent intent = getIntent();
        // A missing type falls back to TYPE_VIDEO_ONLY, the video-only mode.
        type = intent.getIntExtra("type", TYPE_VIDEO_ONLY);
        infomationStr = intent.getStringExtra("infomationStr");
        storeName = intent.getStringExtra("storeName");
        mVideoPlayerWidget = findViewById(R.id.mpw_video_player);
        // goodsInfo must be present, because initView reads it without a null check.
        goodsInfo = (GoodsInfo) intent.getSerializableExtra("goodsInfo");
        iv_product = findViewById(R.id.iv_product);
        mVideoPlayerWidget.setOnPlayStateListener(new MxTvPlayerWidget.OnPlayStateListener() {
            @Override
            public void onPlayPrepared() {
            }

            @Override
            public void onPlayBufferingUpdate(int percent) {

            }

            @Override
            public void OnPlayCompletion() {
            }
        });
        // Both callbacks return false for every key.
        mVideoPlayerWidget.addOnKeyListener(new MxTvPlayerWidget.IOnKeyListener() {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                return false;
            }

            @Override
            public boolean onKeyUp(int keyCode, KeyEvent event) {
                return false;
            }
        });
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the player widget, and its return value decides whether the activity
        // has consumed them.
        return mVideoPlayerWidget.requestKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mVideoPlayerWidget.requestKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A player released by onPause plays the video again when the screen returns.
        if (mVideoPlayerWidget.getState() == MxVideoPlayer.STATE_IDLE) {
            mVideoPlayerWidget.autoStartPlay("file://" + goodsInfo.getVideoLocalPath(), storeName);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because the release happens in onPause, any pause of this screen ends playback, not only
        // finishing it.
        MxVideoPlayer.releaseAllVideos();
    }

    //初始化画面
    private void initView() {
        mVideoPlayerWidget.autoStartPlay("file://" + goodsInfo.getVideoLocalPath(), storeName);
        if (type == TYPE_DETAILS) {
            GlideHelper.loadThumb(iv_product, goodsInfo.getImageLocalPath());
            TextView tv_title = findViewById(R.id.tv_title);
            tv_title.setText(getResources().getString(R.string.product_name) + goodsInfo.getGoods_name());
            TextView tv_productInformation = findViewById(R.id.tv_productInformation);
            tv_productInformation.setText(getResources().getString(R.string.product_information) + infomationStr);
            TextView tv_businessNO = findViewById(R.id.tv_businessNO);
            tv_businessNO.setText(getResources().getString(R.string.business_no) + goodsInfo.getGoods_serial());
            TextView tv_content = findViewById(R.id.tv_content);
            tv_content.setText(getResources().getString(R.string.content) + goodsInfo.getHanliang());
            // The size is shown only when length, width and height are all nonzero; for example
            // 30, 20 and 15 give the size label followed by 30*20*15cm, and otherwise only the
            // label is shown.
            if (goodsInfo.getGoods_volume_chang() != 0 && goodsInfo.getGoods_volume_kuan() != 0 && goodsInfo.getGoods_volume_gao() != 0) {
                TextView tv_size = findViewById(R.id.tv_size);
                tv_size.setText(getResources().getString(R.string.size) + goodsInfo.getGoods_volume_chang() + "*" + goodsInfo.getGoods_volume_kuan() + "*" + goodsInfo.getGoods_volume_gao() + "cm");
            } else {
                TextView tv_size = findViewById(R.id.tv_size);
                tv_size.setText(getResources().getString(R.string.size));
            }
            TextView tv_tubeSize = findViewById(R.id.tv_tubeSize);
            tv_tubeSize.setText(getResources().getString(R.string.tube_size) + goodsInfo.getTonggui());
            TextView tv_price = findViewById(R.id.tv_price);
            // The price line joins the price label, the currency label and the raw price value
            // with no formatting.
            tv_price.setText(getResources().getString(R.string.price) + getResources().getString(R.string.rmb) + goodsInfo.getGoods_price());
        }

    }
}
