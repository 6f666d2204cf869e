/*
 * Shows one product: its image, a field-by-field spec list, an optional video button and, when the
 * product has package items, a focusable grid of those items. The GoodsInfo arrives as a
 * serializable intent extra, and initView hides every text field whose value is empty or zero. A
 * gestures transition animator links the thumbnail to a full-screen zoomable copy; clicks and Back
 * open or close it, and a position listener fades the dark backdrop with it. Both the product's
 * own video and a package item's video open VideoPlayActivity with a text line built from the
 * item's attributes.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.fireworksconvergence.tv.export.adapter.GoodSpecificationsAdapter;
import com.zalsalia.fireworksconvergence.tv.export.adapter.PackageListAdapter;
import com.zalsalia.fireworksconvergence.tv.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsAttribute;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.utils.GlideHelper;
import com.zalsalia.fireworksconvergence.tv.export.view.NoScrollRecyclerView;
import com.zalsalia.fireworksconvergence.tv.export.widget.SimpleOnItemListener;
import com.zalsalia.fireworksconvergence.tv.export.widget.TvRecyclerView;

import java.io.File;
import java.util.ArrayList;

public class ProductDetailActivity extends RecyclerViewBaseActivity implements View.OnClickListener {
    /**
     * Links iv_product to fullImage; its isLeaving state decides whether a click or Back closes
     * the full image or takes the normal action.
     */
    private ViewsTransitionAnimator animator;
    private TvRecyclerView recyclerView;
    private View fullBackground;
    private GestureImageView fullImage;
    private GoodsInfo goodsInfo;
    private ImageView iv_product;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private NoScrollRecyclerView noScrollRecyclerView;
    private String storeName;
    /**
     * Built once in initView from the product's attributes and passed to the video screen when
     * rl_play is clicked.
     */
    private String infomationStr = "";
    /**
     * Package items loaded from the local database; adapter positions index straight into this
     * list.
     */
    private ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
    private PackageListAdapter packageListAdapter;

    /**
     * Callers must go through this, since onCreate reads both extras under these exact keys and
     * initView uses goodsInfo without a null check.
     */
    public static Intent buildIntent(Context ctx, GoodsInfo goodsInfo, String storeName) {
        Intent i = new Intent(ctx, ProductDetailActivity.class);
        i.putExtra("goodsInfo", goodsInfo);
        i.putExtra("storeName", storeName);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        Intent intent = getIntent();
        storeName = intent.getStringExtra("storeName");
        goodsInfo = (GoodsInfo) intent.getSerializableExtra("goodsInfo");
        initView();
    }

    private void initView() {
        fullImage = findViewById(R.id.single_image_full);
        fullImage.setOnClickListener(this);
        fullBackground = findViewById(R.id.single_image_back);
        recyclerView = findViewById(R.id.recyclerView);
        iv_product = findViewById(R.id.iv_product);
        // Sets up the transition from the small image into the full-screen view; nothing animates
        // until enterSingle is called.
        animator = GestureTransitions.from(iv_product).into(fullImage);
        // The backdrop must not take focus, so remote-control navigation skips it.
        fullBackground.setFocusableInTouchMode(false);
        fullBackground.setFocusable(false);
        GlideHelper.loadThumb(iv_product, goodsInfo.getImageLocalPath());
        findViewById(R.id.rl_play).setOnClickListener(this);

        LinearLayout ll_product = findViewById(R.id.ll_product);
        ll_product.setOnClickListener(this);
        // The play button is hidden both when no video path is stored and when the stored file is
        // missing, and down-focus from the product block then goes to the package grid.
        if (TextUtils.isEmpty(goodsInfo.getVideoLocalPath())) {
            findViewById(R.id.rl_play).setVisibility(View.GONE);
            ll_product.setNextFocusDownId(R.id.recyclerView);
        } else {
            File file = new File(goodsInfo.getVideoLocalPath());
            if (!file.exists()) {
                findViewById(R.id.rl_play).setVisibility(View.GONE);
                ll_product.setNextFocusDownId(R.id.recyclerView);
            }
        }

        ArrayList<GoodsAttribute> goods_attr = goodsInfo.getGoods_attr();
        if (goods_attr != null) {
            for (int i = 0; i < goods_attr.size(); i++) {
                GoodsAttribute goodsAttribute = goods_attr.get(i);
                String name = goodsAttribute.getName();
                String value = goodsAttribute.getValue();
                // A separator is added only when the name lacks one: "Color"/"Red" and
                // "Color:"/"Red" both give "  Color:Red", each entry with two leading spaces.
                if (!name.endsWith(":")) {
                    infomationStr += "  " + name + ":" + value;
                } else {
                    infomationStr += "  " + name + value;
                }
            }
        }
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.product_name) + goodsInfo.getGoods_name());
        String goods_serial = goodsInfo.getGoods_serial();
        if (TextUtils.isEmpty(goods_serial)) {
            findViewById(R.id.tv_businessNO).setVisibility(View.GONE);
        } else {
            TextView tv_businessNO = findViewById(R.id.tv_businessNO);
            tv_businessNO.setText(getResources().getString(R.string.business_no) + goods_serial);
        }
        String hanliang = goodsInfo.getHanliang();
        if (TextUtils.isEmpty(hanliang)) {
            findViewById(R.id.tv_content).setVisibility(View.GONE);
        } else {
            TextView tv_content = findViewById(R.id.tv_content);
            tv_content.setText(getResources().getString(R.string.content) + goodsInfo.getHanliang());
        }
        // A weight of exactly 0 is treated as unknown and the row is hidden.
        float weight = goodsInfo.getWeight();
        if (weight == 0) {
            findViewById(R.id.tv_weight).setVisibility(View.GONE);
        } else {
            TextView tv_weight = findViewById(R.id.tv_weight);
            tv_weight.setText(getResources().getString(R.string.weight) + weight);
        }
        String goods_jingle = goodsInfo.getGoods_jingle();
        if (TextUtils.isEmpty(goods_jingle)) {
            findViewById(R.id.tv_jingle).setVisibility(View.GONE);
        } else {
            TextView tv_jingle = findViewById(R.id.tv_jingle);
            // Line-break tags in the tagline become real newlines for the TextView.
            tv_jingle.setText(goodsInfo.getGoods_jingle().replace("<br/>", "\n"));
        }
        // The size row needs all three dimensions; if any is 0 it is hidden, otherwise 10, 20 and
        // 30 show as label + "10*20*30cm".
        if (goodsInfo.getGoods_volume_chang() == 0 || goodsInfo.getGoods_volume_kuan() == 0 || goodsInfo.getGoods_volume_gao() == 0) {
            findViewById(R.id.tv_size).setVisibility(View.GONE);
        } else {
            TextView tv_size = findViewById(R.id.tv_size);
            tv_size.setText(getResources().getString(R.string.size) + goodsInfo.getGoods_volume_chang() + "*" + goodsInfo.getGoods_volume_kuan() + "*" + goodsInfo.getGoods_volume_gao() + "cm");
        }
        String tonggui = goodsInfo.getTonggui();
        if (TextUtils.isEmpty(tonggui)) {
            findViewById(R.id.tv_tubeSize).setVisibility(View.GONE);
        } else {
            TextView tv_tubeSize = findViewById(R.id.tv_tubeSize);
            tv_tubeSize.setText(getResources().getString(R.string.tube_size) + goodsInfo.getTonggui());
        }
        TextView tv_price = findViewById(R.id.tv_price);
        tv_price.setText(getResources().getString(R.string.price) + getResources().getString(R.string.rmb) + goodsInfo.getGoods_price());

        noScrollRecyclerView = findViewById(R.id.noScrollRecyclerView);
        iv_product.setOnClickListener(this);
        // Forwards each animation step, from 0 closed to 1 fully open, so the backdrop and full
        // image follow the transition.
        animator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                applyImageAnimationState(position, isLeaving);
            }
        });
        // Package items are looked up by the product's package id; when none come back the grid
        // gets no adapter and its label stays in its layout state.
        goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByIds(goodsInfo.getPackage_id()));
        if (goodsInfos.size() != 0) {
            packageListAdapter = new PackageListAdapter(this, goodsInfos);
            recyclerView.setAdapter(packageListAdapter);
            packageListAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Items without a video path do nothing when clicked.
                    GoodsInfo currentGoods = goodsInfos.get(position);
                    if (!TextUtils.isEmpty(currentGoods.getVideoLocalPath())) {
                        String currentGoodsInfoStr = "";
                        // Uses the same name/value joining as the main product, but for the
                        // clicked item's own attributes.
                        ArrayList<GoodsAttribute> goods_attr = currentGoods.getGoods_attr();
                        if (goods_attr != null) {
                            for (int i = 0; i < goods_attr.size(); i++) {
                                GoodsAttribute goodsAttribute = goods_attr.get(i);
                                String name = goodsAttribute.getName();
                                String value = goodsAttribute.getValue();
                                if (!name.endsWith(":")) {
                                    currentGoodsInfoStr += "  " + name + ":" + value;
                                } else {
                                    currentGoodsInfoStr += "  " + name + value;
                                }
                            }
                        }
                        startActivity(VideoPlayActivity.buildIntent(ProductDetailActivity.this, currentGoodsInfoStr, storeName, currentGoods, VideoPlayActivity.TYPE_VIDEO_ONLY));
                    }
                }
            });

            // Shown only when package items exist.
            findViewById(R.id.tv_).setVisibility(View.VISIBLE);
            setScrollListener(recyclerView);
            // Draws 15-pixel white lines around every grid cell, including the outer edges.
            recyclerView.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
                    .color(getResources().getColor(R.color.white))
                    .thickness(15)
                    .gridBottomVisible(true)
                    .gridTopVisible(true)
                    .gridLeftVisible(true)
                    .gridRightVisible(true)
                    .create());

            recyclerView.setOnItemListener(new SimpleOnItemListener() {
                @Override
                public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                }

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    // Passes the selected item, 1.08f and 0 to the base class's focus-border move
                    // each time grid selection changes.
                    onMoveFocusBorder(itemView, 1.08f, 0);
                }
            });

        }
        // The spec list always gets a layout manager, but an adapter only when attributes exist.
        noScrollRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (goodsInfo.getGoods_attr() != null) {
            noScrollRecyclerView.setAdapter(new GoodSpecificationsAdapter(this, goodsInfo.getGoods_attr()));
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_product:
            case R.id.ll_product:
                // While the full view is not leaving, a click on the image or its block closes it;
                // once it is leaving or closed, the click opens it again.
                if (!animator.isLeaving()) {
                    animator.exit(true);
                } else {
                    openFullImage();
                }
                break;
            // A click on the full image only closes it and never reopens it.
            case R.id.single_image_full:
                if (!animator.isLeaving()) {
                    animator.exit(true);
                }
                break;
            case R.id.rl_play:
                startActivity(VideoPlayActivity.buildIntent(this, infomationStr, storeName, goodsInfo, VideoPlayActivity.TYPE_VIDEO_ONLY));
                break;
            default:
                break;
        }
    }

    private void applyImageAnimationState(float position, boolean isLeaving) {
        fullBackground.setAlpha(position);
        // Both views are hidden only at position 0 while leaving; at 0.5 the backdrop is half
        // transparent and both stay visible.
        fullBackground.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
        fullImage.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
    }

    private void openFullImage() {
        // The first time, the thumbnail drawable fills the full view so the transition has an
        // image at once, and the 6x zoom limit is set then.
        if (fullImage.getDrawable() == null) {
            fullImage.setImageDrawable(iv_product.getDrawable());
            fullImage.getController().getSettings().setMaxZoom(6f);
        }
        // Zoom and pan from an earlier viewing are cleared before each opening.
        fullImage.getController().resetState();
        animator.enterSingle(true);
        // Starts the full-resolution load after the transition begins, replacing the thumbnail
        // copy when it finishes.
        GlideHelper.loadFull(fullImage, goodsInfo.getImageLocalPath());
    }


    @Override
    public void onBackPressed() {
        // Back closes the full image first and leaves the screen only when it is already leaving
        // or closed.
        if (!animator.isLeaving()) {
            animator.exit(true);
        } else {
            super.onBackPressed();
        }
    }
}
