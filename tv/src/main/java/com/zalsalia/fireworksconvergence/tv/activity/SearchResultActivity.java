/*
 * Shows the goods that match a search keyword in a focusable grid. onCreate does all the work
 * once. It reads the keyword and store name from the intent and runs a single keyword query. It
 * then attaches the adapter with an empty view whose hint asks for another keyword, sends clicks
 * to ProductDetailActivity, and moves the shared focus border on selection. Finally it closes the
 * database helper, and nothing queries again afterwards.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.fireworksconvergence.tv.adapter.ProductListAdapter;
import com.zalsalia.fireworksconvergence.tv.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.widget.SimpleOnItemListener;
import com.zalsalia.fireworksconvergence.tv.widget.TvRecyclerView;

import java.util.ArrayList;

public class SearchResultActivity extends RecyclerViewBaseActivity {
    private TvRecyclerView recyclerView;
    private ProductListAdapter productListAdapter;
    private ArrayList<GoodsInfo> goodsInfos;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private String keyword;
    private String storeName;

    /**
     * onCreate reads back the "keyword" and "storeName" keys.
     */
    public static Intent buildIntent(Context ctx, String keyword, String storeName) {
        Intent i = new Intent(ctx, SearchResultActivity.class);
        i.putExtra("keyword", keyword);
        i.putExtra("storeName", storeName);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        goodsInfos = new ArrayList<>();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        storeName = intent.getStringExtra("storeName");
        recyclerView = findViewById(R.id.recyclerView);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.transparent))
                .thickness(30)
                .gridBottomVisible(true)
                .gridTopVisible(true)
                .gridLeftVisible(true)
                .gridRightVisible(true)
                .create());

        // The adapter is built on goodsInfos while the list is still empty; the query results are
        // added to that same list before setAdapter, so the first layout already has them.
        productListAdapter = new ProductListAdapter(this, goodsInfos);
        goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByKeyword(keyword));
        recyclerView.setAdapter(productListAdapter);
        ((TextView) findViewById(R.id.emptyView).findViewById(R.id.tv_hint)).setText(getString(R.string.please_change_a_keyword));
        productListAdapter.setEmptyView(findViewById(R.id.emptyView));
        productListAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position indexes goodsInfos, and the store name is passed on to the detail
                // screen.
                startActivity(ProductDetailActivity.buildIntent(SearchResultActivity.this, goodsInfos.get(position), storeName));
            }
        });

        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // The selected cell gets the border enlarged by 8% with square corners.
                onMoveFocusBorder(itemView, 1.08f, 0f);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });
        // The helper is closed right after its only query, since nothing else on this screen reads
        // the database.
        localGoodsInfoDBHelper.closeDB();
    }
}
