/*
 * Shows one product passed in the intent. The screen has a thumbnail that expands into a zoomable
 * full-screen image, the product's text fields, a play button for its local video, a focusable
 * grid of package items loaded from the local database, and a specifications list. onCreate reads
 * the extras and calls initView, which binds every view once. After that, onClick, onBackPressed
 * and the animator's position listener all share the same animator, fullImage and fullBackground.
 * The attribute summary built in initView is kept in infomationStr and passed to VideoPlayActivity
 * when play is clicked.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.fireworksconvergence.tv.adapter.GoodSpecificationsAdapter;
import com.zalsalia.fireworksconvergence.tv.adapter.PackageListAdapter;
import com.zalsalia.fireworksconvergence.tv.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.model.GoodsAttribute;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.utils.GlideHelper;
import com.zalsalia.fireworksconvergence.tv.view.NoScrollRecyclerView;
import com.zalsalia.fireworksconvergence.tv.widget.SimpleOnItemListener;
import com.zalsalia.fireworksconvergence.tv.widget.TvRecyclerView;

import java.io.File;
import java.util.ArrayList;

public class ProductDetailActivity extends RecyclerViewBaseActivity implements View.OnClickListener {
    private ViewsTransitionAnimator animator;
    private GestureImageView fullImage;
    private View fullBackground;
    private ImageView iv_product;
    private GoodsInfo goodsInfo;
    private TvRecyclerView recyclerView;
    private NoScrollRecyclerView noScrollRecyclerView;
    private PackageListAdapter packageListAdapter;
    private ArrayList<GoodsInfo> goodsInfos;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private String infomationStr;
    private String storeName;

    /**
     * Stores the product as a Serializable extra under "goodsInfo" and the store name under
     * "storeName"; onCreate reads back the same keys, so the two places must change together.
     */
    public static Intent buildIntent(Context ctx, GoodsInfo goodsInfo, String storeName) {
        Intent i = new Intent(ctx, ProductDetailActivity.class);
        i.putExtra("goodsInfo", goodsInfo);
        i.putExtra("storeName", storeName);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // infomationStr must start as "" because initView appends to it with +=; starting from
        // null would put the text "null" at the front of the summary.
        goodsInfos = new ArrayList<>();
        infomationStr = "";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        Intent intent = getIntent();
        storeName = intent.getStringExtra("storeName");
        // initView dereferences goodsInfo straight away, so the "goodsInfo" extra written by
        // buildIntent must be present.
        goodsInfo = (GoodsInfo) intent.getSerializableExtra("goodsInfo");
        initView();
    }

    private void initView() {
        fullImage = findViewById(R.id.single_image_full);
        fullImage.setOnClickListener(this);
        fullBackground = findViewById(R.id.single_image_back);
        recyclerView = findViewById(R.id.recyclerView);
        iv_product = findViewById(R.id.iv_product);
        // Links the thumbnail to the full-screen view so that entering and exiting animate between
        // the two; openFullImage, onClick and onBackPressed all drive this single animator.
        animator = GestureTransitions.from(iv_product).into(fullImage);

        // Keeps D-pad focus from landing on the full-screen backdrop.
        fullBackground.setFocusableInTouchMode(false);
        fullBackground.setFocusable(false);

        GlideHelper.loadThumb(iv_product, goodsInfo.getImageLocalPath());

        findViewById(R.id.rl_play).setOnClickListener(this);
        // The play button stays visible only when the video path is non-empty and the file exists
        // on disk; if either check fails, for example for a path to a deleted file, it is hidden.
        if (TextUtils.isEmpty(goodsInfo.getVideoLocalPath())) {
            findViewById(R.id.rl_play).setVisibility(View.GONE);
        } else {
            File file = new File(goodsInfo.getVideoLocalPath());
            if (!file.exists()) {
                findViewById(R.id.rl_play).setVisibility(View.GONE);
            }
        }

        ArrayList<GoodsAttribute> goods_attr = goodsInfo.getGoods_attr();
        if (goods_attr != null) {
            for (int i = 0; i < goods_attr.size(); i++) {
                GoodsAttribute goodsAttribute = goods_attr.get(i);
                String name = goodsAttribute.getName();
                String value = goodsAttribute.getValue();
                // Each attribute becomes two spaces plus "name:value", and a name that already
                // ends in a colon gets no second colon. So "Color"/"Red" and "Color:"/"Red" both
                // give "  Color:Red", and adding "Shots"/"100" gives "  Color:Red  Shots:100".
                if (!name.endsWith(":")) {
                    infomationStr += "  " + name + ":" + value;
                } else {
                    infomationStr += "  " + name + value;
                }

            }
        }

        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.product_name) + goodsInfo.getGoods_name());
        ((TextView) findViewById(R.id.tv_businessNO)).setText(getResources().getString(R.string.business_no) + goodsInfo.getGoods_serial());


        ((TextView) findViewById(R.id.tv_content)).setText(getResources().getString(R.string.content) + goodsInfo.getHanliang());

        // Dimensions are shown as length*width*height only when all three are non-zero; for
        // example 30, 20 and 15 give "30*20*15cm" after the size label. If any of them is zero,
        // only the label is shown.
        if (goodsInfo.getGoods_volume_chang() != 0 && goodsInfo.getGoods_volume_kuan() != 0 && goodsInfo.getGoods_volume_gao() != 0) {
            ((TextView) findViewById(R.id.tv_size)).setText(getResources().getString(R.string.size) + goodsInfo.getGoods_volume_chang() + "*" + goodsInfo.getGoods_volume_kuan() + "*" + goodsInfo.getGoods_volume_gao() + "cm");
        }else {
            ((TextView) findViewById(R.id.tv_size)).setText(getResources().getString(R.string.size) );
        }

        ((TextView) findViewById(R.id.tv_price)).setText(getResources().getString(R.string.price) + getResources().getString(R.string.rmb) + goodsInfo.getGoods_price());
        noScrollRecyclerView = findViewById(R.id.noScrollRecyclerView);
        iv_product.setOnClickListener(this);
        findViewById(R.id.ll_product).setOnClickListener(this);
        // Every animation step reports its position between the thumbnail and full screen to
        // applyImageAnimationState, which keeps the backdrop in step with the image.
        animator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                applyImageAnimationState(position, isLeaving);
            }
        });

        // Package items are looked up by the product's package ids. The grid, its click handling,
        // the tv_ label and the scroll and focus listeners are set up only when at least one item
        // is found.
        goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByIds(goodsInfo.getPackage_id()));
        if (goodsInfos.size() != 0) {
            packageListAdapter = new PackageListAdapter(ProductDetailActivity.this, goodsInfos);
            recyclerView.setAdapter(packageListAdapter);
            packageListAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // position indexes goodsInfos, the same list given to the adapter. Items
                    // without a video path do nothing. For the others, an attribute summary is
                    // built with the same rules as infomationStr, and VideoPlayActivity is started
                    // for that item rather than the shown product.
                    GoodsInfo currentGoods = goodsInfos.get(position);
                    if (!TextUtils.isEmpty(currentGoods.getVideoLocalPath())) {
                        String currentGoodsInfoStr = "";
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
                        startActivity(VideoPlayActivity.buildIntent(ProductDetailActivity.this, currentGoodsInfoStr, storeName, currentGoods, VideoPlayActivity.TYPE_DETAILS));
                    }
                }
            });
            findViewById(R.id.tv_).setVisibility(View.VISIBLE);
            setScrollListener(recyclerView);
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
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    // Moves the shared focus border onto the selected cell, enlarged by 8% with
                    // square corners.
                    onMoveFocusBorder(itemView, 1.08f, 0f);
                }

                @Override
                public void onItemClick(TvRecyclerView parent, View itemView, int position) {

                }
            });
        }

        // The specifications list always gets a layout manager, but gets an adapter only when the
        // product has attributes.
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
                // When isLeaving() reports false, the click exits the full image; otherwise it
                // opens it. The same click on the thumbnail or its container therefore toggles
                // between the two states.
                if (!animator.isLeaving()) {
                    animator.exit(true);
                } else {
                    openFullImage();
                }
                break;
            case R.id.rl_play:
                startActivity(VideoPlayActivity.buildIntent(ProductDetailActivity.this, infomationStr, storeName, goodsInfo, VideoPlayActivity.TYPE_DETAILS));
                break;
            case R.id.single_image_full:
                // Tapping the full image can only close it, never reopen it.
                if (!animator.isLeaving()) {
                    animator.exit(true);
                }
                break;
        }
    }

    private void applyImageAnimationState(float position, boolean isLeaving) {
        // Backdrop alpha follows the animation position, so it fades with the image. Both views
        // are hidden only when the position is 0 while leaving, that is once exit has finished; at
        // position 0 at the start of an enter they stay visible.
        fullBackground.setAlpha(position);
        fullBackground.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
        fullImage.setVisibility(position == 0f && isLeaving ? View.INVISIBLE : View.VISIBLE);
    }

    private void openFullImage() {
        // On the first open, fullImage has no drawable, so the thumbnail's drawable is copied in
        // to animate and the maximum zoom is set to 6. Later opens keep both, and resetState
        // clears the previous zoom and pan before each enter.
        if (fullImage.getDrawable() == null) {
            fullImage.setImageDrawable(iv_product.getDrawable());
            fullImage.getController().getSettings().setMaxZoom(6f);
        }
        fullImage.getController().resetState();
        animator.enterSingle(true);

        // Starts after enterSingle, loading the same local image path into the full view.
        GlideHelper.loadFull(fullImage, goodsInfo.getImageLocalPath());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open full image; the activity handles back normally only when
        // isLeaving() reports true.
        if (!animator.isLeaving()) {
            animator.exit(true);
        } else {
            super.onBackPressed();
        }
    }
}
