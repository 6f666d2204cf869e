/*
 * A two-pane store catalogue: the left list holds categories read from the local database, and the
 * right grid holds the goods of the selected category. init builds both lists. goodsInfos is the
 * single list shared by the right adapter and its click handler, so a category click clears and
 * refills it and notifies the existing adapter instead of creating a new one. The store name and
 * avatar come from the intent, and the name is passed on to ProductDetailActivity for each product
 * opened. Both lists move the border owned by the base class.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.fireworksconvergence.tv.adapter.CategoryListAdapter;
import com.zalsalia.fireworksconvergence.tv.adapter.ProductListAdapter;
import com.zalsalia.fireworksconvergence.tv.db.CategoryListDBHelper;
import com.zalsalia.fireworksconvergence.tv.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.widget.SimpleOnItemListener;
import com.zalsalia.fireworksconvergence.tv.widget.TvRecyclerView;

import java.util.ArrayList;

public class ProductListActivity extends RecyclerViewBaseActivity {
    private TvRecyclerView leftRecyclerView;
    private TvRecyclerView rightRecyclerView;
    private CategoryListAdapter categoryListAdapter;
    private ArrayList<CategoryInfo> categoryInfos;
    private ProductListAdapter productListAdapter;
    private ArrayList<GoodsInfo> goodsInfos;
    private TextView tv_type;
    private CategoryListDBHelper categoryListDBHelper;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private String storeName;
    private String avatar;

    /**
     * onCreate reads back the "storeName" and "avatar" keys.
     */
    public static Intent buildIntent(Context ctx, String storeName, String avatar) {
        Intent i = new Intent(ctx, ProductListActivity.class);
        i.putExtra("storeName", storeName);
        i.putExtra("avatar", avatar);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate so both lists exist when init fills them.
        categoryInfos = new ArrayList<>();
        goodsInfos = new ArrayList<>();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        storeName = intent.getStringExtra("storeName");
        avatar = intent.getStringExtra("avatar");
        setContentView(R.layout.activity_productlist);
        init();
    }

    private void init() {
        leftRecyclerView = findViewById(R.id.leftRecyclerView);
        rightRecyclerView = findViewById(R.id.rightRecyclerView);
        tv_type = findViewById(R.id.tv_type);
        ImageView iv_avatar = findViewById(R.id.iv_avatar);
        TextView tv_storeName = findViewById(R.id.tv_storeName);
        tv_storeName.setText(storeName);
        // Glide shows a half-size thumbnail of the avatar first, then cross-fades into the full
        // image.
        Glide.with(this)
                .load(avatar)
                .thumbnail(0.5f)
                .transition(new DrawableTransitionOptions().crossFade())
                .into(iv_avatar);

        categoryListDBHelper = new CategoryListDBHelper(this);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);

        categoryInfos.addAll(categoryListDBHelper.getCategoryListWithoutPackage());
        // Only the left list gets the base class scroll listener; a later setScrollListener call
        // would move it to another list.
        setScrollListener(leftRecyclerView);

        categoryListAdapter = new CategoryListAdapter(ProductListActivity.this, categoryInfos);
        leftRecyclerView.setSelectedItemAtCentered(true);
        categoryListAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A category click resets the title, the goods list and the grid's scroll
                // position. The category id is wrapped in commas before the query, so stcId 12 is
                // sent as ",12,".
                tv_type.setText(categoryInfos.get(position).getStcName());
                goodsInfos.clear();
                goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByStcId("," + categoryInfos.get(position).getStcId() + ","));
                productListAdapter.notifyDataSetChanged();
                rightRecyclerView.scrollToPosition(0);
            }
        });
        // The first category is shown before any click, using the same comma-wrapped id as the
        // click handler; with no categories stored the list starts empty.
        if (categoryInfos.size() != 0) {
            goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByStcId("," + categoryInfos.get(0).getStcId() + ","));
            tv_type.setText(categoryInfos.get(0).getStcName());
        }
        productListAdapter = new ProductListAdapter(this, goodsInfos);
        rightRecyclerView.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.transparent))
                .thickness(15)
                .gridBottomVisible(true)
                .gridTopVisible(true)
                .gridLeftVisible(true)
                .gridRightVisible(true)
                .create());
        rightRecyclerView.setAdapter(productListAdapter);
        productListAdapter.setEmptyView(findViewById(R.id.emptyView));
        // Gaining focus shows the border. Losing focus hides it only if the other list does not
        // hold focus: if the left list already has focus when the right one reports losing it,
        // !true || false is false and the border stays for the left list.
        rightRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!leftRecyclerView.hasFocus() || hasFocus) {
                    mFocusBorder.setVisible(hasFocus);
                }
            }
        });
        leftRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!rightRecyclerView.hasFocus() || hasFocus) {
                    mFocusBorder.setVisible(hasFocus);
                }
            }
        });
        rightRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                onMoveFocusBorder(itemView, 1.08f, 0f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        // Fresco's global image pipeline is paused while the grid is dragged or settling and
        // resumed when it goes idle. This holds back image requests during scrolling, and the
        // isPaused checks avoid repeated calls.
        rightRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (Fresco.getImagePipeline().isPaused()) {
                            Fresco.getImagePipeline().resume();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (!Fresco.getImagePipeline().isPaused()) {
                            Fresco.getImagePipeline().pause();
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The left adapter is attached only after productListAdapter and the right grid are ready,
        // because its click handler uses both.
        leftRecyclerView.setAdapter(categoryListAdapter);
        productListAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes goodsInfos, so it always refers to the category currently
                // shown.
                startActivity(ProductDetailActivity.buildIntent(ProductListActivity.this, goodsInfos.get(position), storeName));
            }
        });
    }

}
