/*
 * Shows a grid of brand-publicity items from one of two categories, chosen by the type extra, and
 * opens any item into a full-screen pager with an animated transition. onCreate fills the store
 * header from the intent and loads the items into one list that the grid adapter and the pager
 * adapter share. It then links the grid and the pager with a GestureTransitions animator. A grid
 * click calls animator.enter and position updates fade the background. A pager click or Back calls
 * animator.exit, and Back leaves the screen only once the viewer is closed.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.arjinmc.recyclerviewdecoration.RecyclerViewItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.fireworksconvergence.tv.export.adapter.BrandPublicityAdapter;
import com.zalsalia.fireworksconvergence.tv.export.adapter.ViewpagerAdapter;
import com.zalsalia.fireworksconvergence.tv.export.callback.AdapterItemClickListener;
import com.zalsalia.fireworksconvergence.tv.export.db.BrandPublicityDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.export.widget.SimpleOnItemListener;
import com.zalsalia.fireworksconvergence.tv.export.widget.TvRecyclerView;

import java.util.ArrayList;

public class CompanyHonorActivity extends RecyclerViewBaseActivity implements AdapterItemClickListener {

    /**
     * Holds TYPE_HONOR or TYPE_STYLE from the intent; any value other than TYPE_HONOR selects the second
     * category.
     */
    private int type;
    private String storeName;
    private String avatar;
    private String slogan;

    private TvRecyclerView recyclerView;
    private BrandPublicityAdapter brandPublicityAdapter;
    private BrandPublicityDBHelper brandPublicityDBHelper;
    private ViewPager pager;
    private ViewpagerAdapter pagerAdapter;
    /**
     * The one list that both adapters hold. It is filled in place, so the adapters see the rows
     * without being handed a new list.
     */
    private ArrayList<BrandPublicity> brandPublicities = new ArrayList<>();

    /**
     * Maps grid positions to pager positions. onCreate builds it before returning, so it exists
     * before any grid click can call enter.
     */
    private ViewsTransitionAnimator<Integer> animator;
    private View background;

    public static final int TYPE_HONOR = 1;
    public static final int TYPE_STYLE = 2;

    public static Intent buildIntent(Context ctx, int type, String storeName, String avatar, String slogan) {
        Intent i = new Intent(ctx, CompanyHonorActivity.class);
        i.putExtra("type", type);
        i.putExtra("storeName", storeName);
        i.putExtra("avatar", avatar);
        i.putExtra("slogan", slogan);
        return i;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_honor);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", TYPE_HONOR);
        storeName = intent.getStringExtra("storeName");
        avatar = intent.getStringExtra("avatar");
        slogan = intent.getStringExtra("slogan");
        TextView tv_slogan = findViewById(R.id.tv_slogan);
        tv_slogan.setText(slogan);
        ImageView iv_avatar = findViewById(R.id.iv_avatar);
        // Glide shows a half-size thumbnail first and then cross-fades to the full image.
        Glide.with(this).load(avatar).thumbnail(0.5f).transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);
        TextView tv_storeName = findViewById(R.id.tv_storeName);
        tv_storeName.setText(storeName);
        recyclerView = findViewById(R.id.recyclerView);
        // Adds a transparent decoration of thickness 30 on every side of every cell, which spaces
        // the grid without drawing lines.
        recyclerView.addItemDecoration(
                new RecyclerViewItemDecoration
                        .Builder(this)
                        .color(getResources().getColor(R.color.transparent))
                        .thickness(30)
                        .gridBottomVisible(true)
                        .gridTopVisible(true)
                        .gridLeftVisible(true)
                        .gridRightVisible(true)
                        .create());
        recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                // Moving focus to an item calls onMoveFocusBorder for that item view. Clicks are
                // handled by the adapter's item listener below.
                onMoveFocusBorder(itemView, 1.08f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        brandPublicityDBHelper = new BrandPublicityDBHelper(this);
        brandPublicityAdapter = new BrandPublicityAdapter(this, brandPublicities);
        // The type decides which class name is queried; for example, TYPE_STYLE loads the rows for the
        // second literal.
        if (type == TYPE_HONOR) {
            brandPublicities.addAll(brandPublicityDBHelper.selectByClassName("企业荣誉"));
        } else {
            brandPublicities.addAll(brandPublicityDBHelper.selectByClassName("企业风采"));
        }
        recyclerView.setAdapter(brandPublicityAdapter);
        // The empty view is set after the list is filled and the adapter is attached.
        brandPublicityAdapter.setEmptyView(findViewById(R.id.emptyView));
        brandPublicityDBHelper.closeDB();

        brandPublicityAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Opens the pager at the clicked position, animating from the grid cell's image.
                animator.enter(position, true);
            }
        });

        pager = findViewById(R.id.recycler_pager);
        pagerAdapter = new ViewpagerAdapter(pager, brandPublicities, this);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_12));

        final SimpleTracker listTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                // findViewHolderForLayoutPosition returns null for a row that is not laid out, so
                // the tracker then returns null instead of an image view.
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
                return holder == null ? null : brandPublicityAdapter.getImageView(holder);
            }
        };

        final SimpleTracker pagerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                // The pager tracker does the same lookup; a page without a view holder yields
                // null.
                RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(position);
                return holder == null ? null : pagerAdapter.getImageView(holder);
            }
        };

        animator = GestureTransitions.from(recyclerView, listTracker).into(pager, pagerTracker);
        background = findViewById(R.id.recycler_full_background);
        animator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                applyImageAnimationState(position);
            }
        });
    }

    private void applyImageAnimationState(float position) {
        // Position runs from 0 with the viewer closed to 1 with it fully open. For example, 0.5
        // shows the background at half opacity, while 0 hides it.
        background.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        background.setAlpha(position);
    }

    @Override
    public void onclick(int position) {
        // Callback of AdapterItemClickListener; this activity is handed to the pager adapter as
        // that listener. It closes the viewer unless the viewer is already leaving.
        if (!animator.isLeaving()) {
            animator.exit(true);
        }
    }

    @Override
    public void onBackPressed() {
        // While the viewer is open, Back closes it; once the viewer is leaving or closed, Back
        // finishes the activity as usual.
        if (!animator.isLeaving()) {
            animator.exit(true);
        } else {
            super.onBackPressed();
        }
    }
}
