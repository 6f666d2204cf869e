/*
 * Shows a two-pane product browser for one store: a left list of categories from the local
 * category database, a right grid of goods for the selected category, and a header with the store
 * name and avatar. Each adapter holds the same list object this activity fills. A category click
 * refills goodsInfos in place and notifies the grid adapter rather than building a new one.
 * Selecting a grid cell moves the inherited focus border over it, and clicking one opens the
 * product detail screen.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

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
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.fireworksconvergence.tv.export.adapter.CategoryListAdapter;
import com.zalsalia.fireworksconvergence.tv.export.adapter.ProductListAdapter;
import com.zalsalia.fireworksconvergence.tv.export.db.CategoryListDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.widget.SimpleOnItemListener;
import com.zalsalia.fireworksconvergence.tv.export.widget.TvRecyclerView;

import java.util.ArrayList;

public class ProductListActivity extends RecyclerViewBaseActivity {
    private TvRecyclerView leftRecyclerView;
    private TvRecyclerView rightRecyclerView;
    private TextView tv_type;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private CategoryListDBHelper categoryListDBHelper;
    private String storeName;
    private String avatar;
    private ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
    private ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
    private CategoryListAdapter categoryListAdapter;
    private ProductListAdapter productListAdapter;

    /**
     * The extra keys written here must match the ones onCreate reads back; the avatar string is
     * later given to Glide as the image source.
     */
    public static Intent buildIntent(Context ctx, String storeName, String avatar) {
        Intent i = new Intent(ctx, ProductListActivity.class);
        i.putExtra("storeName", storeName);
        i.putExtra("avatar", avatar);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before init so that storeName and avatar are already set when the
        // header views are filled.
        Intent intent=getIntent();
        storeName=intent.getStringExtra("storeName");
        avatar=intent.getStringExtra("avatar");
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
        Glide.with(this).load(avatar).thumbnail(0.5f).transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);
        categoryListDBHelper = new CategoryListDBHelper(this);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        // Fills the category list once; the category adapter holds this same list object, so it
        // must only be mutated and never replaced.
        categoryInfos.addAll(categoryListDBHelper.getCategoryListWithoutPackage());
        // Attaches the base class's single shared scroll listener to the category list; calling it
        // later with another view would move the listener there.
        setScrollListener(leftRecyclerView);
        categoryListAdapter = new CategoryListAdapter(this, categoryInfos);
        leftRecyclerView.setSelectedItemAtCentered(true);
        categoryListAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                tv_type.setText(categoryInfos.get(position).getStcName());
                goodsInfos.clear();
                localGoodsInfoDBHelper.getGoodsByStcId("," + categoryInfos.get(position).getStcId() + ",", goodsInfos);
                productListAdapter.notifyDataSetChanged();
                rightRecyclerView.scrollToPosition(0);
            }
        });
        // Preloads the first category's goods so the grid has content before any click; with no
        // categories stored the grid starts empty.
        goodsInfos.clear();
        if (categoryInfos.size() != 0) {
            localGoodsInfoDBHelper.getGoodsByStcId("," + categoryInfos.get(0).getStcId() + ",", goodsInfos);
            tv_type.setText(categoryInfos.get(0).getStcName());
        }
        // Created after the preload and sharing goodsInfos, so later in-place refills reach it
        // through notifyDataSetChanged.
        productListAdapter = new ProductListAdapter(this, goodsInfos);
        // Adds transparent gaps of thickness 15 on all four sides of every grid cell.
        rightRecyclerView.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.transparent))
                .thickness(15)
                .gridBottomVisible(true)
                .gridTopVisible(true)
                .gridLeftVisible(true)
                .gridRightVisible(true)
                .create());
        rightRecyclerView.setAdapter(productListAdapter);
        // Registers the layout's emptyView with the adapter, for categories that have no goods.
        productListAdapter.setEmptyView(findViewById(R.id.emptyView));
        // mFocusBorder was built in RecyclerViewBaseActivity's onCreate, which has already run by
        // the time init is called.
        rightRecyclerView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 当整体焦点改变时，显示或隐藏焦点框
                mFocusBorder.setVisible(hasFocus);
            }
        });
        // Scales the selected cell by 1.08 with zero corner radius through the base class's
        // three-argument helper; clicks are handled by the adapter listener below, so this click
        // callback stays empty.
        rightRecyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // 当选中Item时，移动焦点框，并放大Item
                onMoveFocusBorder(itemView, 1.08f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        rightRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Pauses Fresco's global image pipeline while the grid is being dragged or is
                // settling, and resumes it once scrolling is idle; the isPaused checks stop a
                // pause or resume from being repeated on each state change.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 停止滚动
                        if (Fresco.getImagePipeline().isPaused()) {
                            Fresco.getImagePipeline().resume();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        if (!Fresco.getImagePipeline().isPaused()) {
                            // 正在滚动
                            Fresco.getImagePipeline().pause();
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 手指抬起，drag状态后自动回调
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
        // The category adapter is attached only after its click listener has been set.
        leftRecyclerView.setAdapter(categoryListAdapter);
        productListAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position indexes goodsInfos directly, so it always refers to the goods of the
                // category currently shown; storeName is passed on to the detail screen.
                startActivity(ProductDetailActivity.buildIntent(ProductListActivity.this, goodsInfos.get(position), storeName));
            }
        });
    }
}
