/*
 * Shows the local goods that match a search keyword in a spaced grid, with a hint to try another
 * keyword when nothing matches. The keyword and the store name arrive as Intent extras. The query
 * runs once in onCreate against the local goods database, which is closed when setup ends.
 * Selecting a cell moves the inherited focus border onto it, and clicking one opens the product
 * detail screen with the store name.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.fireworksconvergence.tv.export.adapter.ProductListAdapter;
import com.zalsalia.fireworksconvergence.tv.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.widget.SimpleOnItemListener;
import com.zalsalia.fireworksconvergence.tv.export.widget.TvRecyclerView;

import java.util.ArrayList;

public class SearchResultActivity extends RecyclerViewBaseActivity {
    private TvRecyclerView recyclerView;
    private String storeName;
    private String keyword;
    private LocalGoodsInfoDBHelper localGoodsInfoDBHelper;
    private ArrayList<GoodsInfo> goodsInfos = new ArrayList<>();
    private ProductListAdapter productListAdapter;

    /**
     * These keys must match the ones onCreate reads.
     */
    public static Intent buildIntent(Context ctx, String keyword, String storeName) {
        Intent i = new Intent(ctx, SearchResultActivity.class);
        i.putExtra("keyword", keyword);
        i.putExtra("storeName", storeName);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        storeName = intent.getStringExtra("storeName");
        recyclerView = findViewById(R.id.recyclerView);
        localGoodsInfoDBHelper = new LocalGoodsInfoDBHelper(this);
        // Uses thicker transparent gaps of 30 on every side of each cell, compared with 15 in the
        // category grid.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.transparent))
                .thickness(30)
                .gridBottomVisible(true)
                .gridTopVisible(true)
                .gridLeftVisible(true)
                .gridRightVisible(true)
                .create());
        // The adapter holds goodsInfos itself, so filling the list after construction but before
        // setAdapter is enough for the results to appear.
        productListAdapter = new ProductListAdapter(this, goodsInfos);
        goodsInfos.addAll(localGoodsInfoDBHelper.getGoodsByKeyword(keyword));
        recyclerView.setAdapter(productListAdapter);
        // Replaces the empty view's hint with the change-keyword message before the view is handed
        // to the adapter.
        TextView tv_hint = findViewById(R.id.emptyView).findViewById(R.id.tv_hint);
        tv_hint.setText(getString(R.string.please_change_a_keyword));
        productListAdapter.setEmptyView(findViewById(R.id.emptyView));
        productListAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position indexes the search results loaded above.
                startActivity(ProductDetailActivity.buildIntent(SearchResultActivity.this, goodsInfos.get(position), storeName));
            }
        });
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // 当选中Item时，移动焦点框，并放大Item
                onMoveFocusBorder(itemView, 1.08f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        // The database serves only the single keyword query above, so it is closed once setup
        // finishes.
        localGoodsInfoDBHelper.closeDB();
    }
}
