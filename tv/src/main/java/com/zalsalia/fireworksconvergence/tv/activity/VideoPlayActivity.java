/*
 * Plays one product's locally stored video full screen and, for TYPE_DETAILS, also fills in product
 * details. Callers build the launch Intent with buildIntent. onCreate reads those extras back,
 * hides the status bar and action bar, attaches no-op listeners to the player widget and calls
 * initView to start playback. All key presses on the activity are forwarded to the widget, and
 * onPause releases every player through MxVideoPlayer. Playback starts in onCreate, and onResume
 * starts it again after such a release.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.utils.GlideHelper;
import com.zalsalia.fireworksconvergence.tv.video.MxTvPlayerWidget;
import com.zalsalia.fireworksconvergence.tv.video.MxVideoPlayer;

public class VideoPlayActivity extends BaseActivity {
    /**
     * TYPE_DETAILS fills the detail text views next to the video. Any other value, including the default
     * TYPE_VIDEO_ONLY, shows only the video.
     */
    public static final int TYPE_DETAILS = 1;
    public static final int TYPE_VIDEO_ONLY = 2;
    private MxTvPlayerWidget mVideoPlayerWidget;
    private int type;
    private ImageView iv_product;
    private String infomationStr;
    private String storeName;
    private GoodsInfo goodsInfo;

    /**
     * The extra keys here must match the ones read in onCreate. goodsInfo is read back with
     * getSerializableExtra, so it travels as a Serializable.
     */
    public static Intent buildIntent(Context ctx, String infomationStr, String storeName, GoodsInfo goodsInfo, int type) {
        final Intent i = new Intent(ctx, VideoPlayActivity.class);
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
        // Only SYSTEM_UI_FLAG_FULLSCREEN is set, which hides the status bar; no navigation-hiding
        // flags are added.
        int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        Intent intent = getIntent();
        // When the Intent carries no "type" extra, this falls back to TYPE_VIDEO_ONLY, the video-only mode.
        type = intent.getIntExtra("type", TYPE_VIDEO_ONLY);
        infomationStr = intent.getStringExtra("infomationStr");
        storeName = intent.getStringExtra("storeName");
        mVideoPlayerWidget = findViewById(R.id.mpw_video_player);
        // initView reads goodsInfo's local paths and fields, so every launch Intent must carry a
        // GoodsInfo.
        goodsInfo = (GoodsInfo) intent.getSerializableExtra("goodsInfo");
        iv_product = findViewById(R.id.iv_product);
        // All three playback callbacks are empty, so prepare, buffering and completion events
        // cause no reaction here.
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
        // Both handlers do nothing and return false.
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
        // Key handling is delegated entirely to the widget, and its return value decides whether
        // the event counts as consumed. super.onKeyDown is never called, so Back handling depends
        // on the widget as well.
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
        // Releasing on pause stops playback when the activity leaves the foreground.
        MxVideoPlayer.releaseAllVideos();
    }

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
            // The size line is filled only when all three dimensions are non-zero. For example,
            // 30, 20 and 10 give the size label followed by "30.0*20.0*10.0cm". If any dimension
            // is 0, only the label is shown.
            if (goodsInfo.getGoods_volume_chang() != 0.0f && goodsInfo.getGoods_volume_kuan() != 0.0f && goodsInfo.getGoods_volume_gao() != 0.0f) {
                TextView tv_size = findViewById(R.id.tv_size);
                tv_size.setText(getResources().getString(R.string.size) + goodsInfo.getGoods_volume_chang() + "*" + goodsInfo.getGoods_volume_kuan() + "*" + goodsInfo.getGoods_volume_gao() + "cm");
            } else {
                TextView tv_size = findViewById(R.id.tv_size);
                tv_size.setText(getResources().getString(R.string.size));
            }
            TextView tv_price = findViewById(R.id.tv_price);
            // The text is built from the price label, the currency string and the raw goods price,
            // with no formatting applied.
            tv_price.setText(getResources().getString(R.string.price) + getResources().getString(R.string.rmb) + goodsInfo.getGoods_price());
        }
    }
}
