/*
 * Shows either the company-honor or the company-style image gallery, chosen by an intent extra.
 * onCreate reads the store header from the intent and queries the matching category rows from
 * BrandPublicityDBHelper into one list. That same list feeds both the focusable grid and a
 * full-screen ViewPager. A GestureTransitions animator links the two: a grid click zooms the
 * picture at that position into the pager, and position updates fade a backdrop in or out. Back
 * presses and page clicks close the pager before the activity itself can finish.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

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
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.adapter.BaseRecyclerViewAdapter;
import com.zalsalia.fireworksconvergence.tv.adapter.BrandPublicityAdapter;
import com.zalsalia.fireworksconvergence.tv.adapter.ViewpagerAdapter;
import com.zalsalia.fireworksconvergence.tv.callback.AdapterItemClickListener;
import com.zalsalia.fireworksconvergence.tv.db.BrandPublicityDBHelper;
import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.widget.SimpleOnItemListener;
import com.zalsalia.fireworksconvergence.tv.widget.TvRecyclerView;

import java.util.ArrayList;

public class CompanyHonorActivity extends RecyclerViewBaseActivity implements AdapterItemClickListener {

    private ArrayList<BrandPublicity> brandPublicities = new ArrayList<>();

    private int type;
    private String storeName;
    private String avatar;
    private String slogan;
    /**
     * TYPE_HONOR loads rows whose class name equals the enterprise_honor string. Any other value loads
     * the enterprise_style rows.
     */
    public final static int TYPE_HONOR = 1;//企业荣誉
    public final static int TYPE_STYLE = 2;//企业风采

    private TvRecyclerView recyclerView;
    private ViewsTransitionAnimator<Integer> animator;
    private View background;
    private ViewPager pager;
    private ViewpagerAdapter pagerAdapter;
    private BrandPublicityAdapter brandPublicityAdapter;
    private BrandPublicityDBHelper brandPublicityDBHelper;


    /**
     * The extra keys here must match the ones onCreate reads back.
     */
    public static Intent buildIntent(Context ctx, int type, String storeName, String avatar, String slogan){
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
        // A missing "type" extra falls back to TYPE_HONOR, the honor gallery.
        type = intent.getIntExtra("type", TYPE_HONOR);
        storeName = intent.getStringExtra("storeName");
        avatar = intent.getStringExtra("avatar");
        slogan = intent.getStringExtra("slogan");
        TextView tv_slogan = findViewById(R.id.tv_slogan);
        tv_slogan.setText(slogan);
        ImageView iv_avatar = findViewById(R.id.iv_avatar);
        Glide.with(this).load(avatar).thumbnail(0.5f).
                transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);
        TextView tv_storeName = findViewById(R.id.tv_storeName);
        tv_storeName.setText(storeName);

        recyclerView = findViewById(R.id.recyclerView);

        // Adds transparent 30-unit gaps on every side of each grid cell, so items are spaced apart
        // without visible lines.
        recyclerView.addItemDecoration(new RecyclerViewItemDecoration.Builder(this)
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
                // The focused cell gets the focus border at a 1.08 scale. Item clicks are handled
                // by the adapter's own listener below, not here.
                onMoveFocusBorder(itemView, 1.08f, 0);
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });

        brandPublicityDBHelper = new BrandPublicityDBHelper(this);
        brandPublicityAdapter = new BrandPublicityAdapter(this, brandPublicities);

        // Rows are added to the list the adapter already holds, so no separate data hand-off is
        // needed.
        if(type == TYPE_HONOR)
            brandPublicities.addAll(brandPublicityDBHelper.selectByClassName(getResources().getString(R.string.enterprise_honor)));
        else
            brandPublicities.addAll(brandPublicityDBHelper.selectByClassName(getResources().getString(R.string.enterprise_style)));

        recyclerView.setAdapter(brandPublicityAdapter);
        brandPublicityAdapter.setEmptyView(findViewById(R.id.emptyView));
        // The helper is closed once the query has run, so any later query would need a new helper.
        brandPublicityDBHelper.closeDB();

        brandPublicityAdapter.setMItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // animator is assigned only further down in onCreate. This works because clicks
                // can only arrive after onCreate returns.
                animator.enter(position, true);
            }
        });

        pager = findViewById(R.id.recycler_pager);
        // The pager shares the brandPublicities instance with the grid adapter, so grid position n
        // and page n show the same item.
        pagerAdapter = new ViewpagerAdapter(pager, brandPublicities,this);
        pager.setAdapter(pagerAdapter);
        pager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.dp_12));

        // Maps a grid position to its image view. It returns null when that row is not laid out,
        // and the animator then has no view to animate from.
        final SimpleTracker listTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                RecyclerView.ViewHolder holder =recyclerView.findViewHolderForLayoutPosition(position);
                return (holder == null) ? null : brandPublicityAdapter.getImageView(holder);
            }
        };

        final SimpleTracker pagerTracker = new SimpleTracker() {
            @Override
            public View getViewAt(int position) {
                RecyclePagerAdapter.ViewHolder holder = pagerAdapter.getViewHolder(position);
                return (holder == null) ? null : pagerAdapter.getImageView(holder);
            }
        };

        // The animator is keyed by Integer position and drives zooming between the grid's image
        // views and the pager's.
        animator = GestureTransitions.from(recyclerView, listTracker).into(pager, pagerTracker);

        background = findViewById(R.id.recycler_full_background);

        animator.addPositionUpdateListener(new ViewPositionAnimator.PositionUpdateListener() {
            @Override
            public void onPositionUpdate(float position, boolean isLeaving) {
                applyImageAnimationState(position);
            }
        });
    }

    /**
     * position runs from 0 (viewer closed) to 1 (viewer fully open). At 0 the backdrop is hidden;
     * at 0.5 it is visible at half opacity; at 1 it is fully opaque.
     */
    private void applyImageAnimationState(float position) {
        background.setVisibility(position == 0f ? View.INVISIBLE : View.VISIBLE);
        background.setAlpha(position);
    }

    /**
     * Called through AdapterItemClickListener, which the pager adapter receives as this. A page
     * click closes the viewer unless it is already leaving.
     */
    @Override
    public void onclick(int position) {
        if (!animator.isLeaving()) {
            animator.exit(true);
        }
    }

    /**
     * While the viewer is open, back only closes it. Only when the animator is already leaving
     * does back finish the activity.
     */
    @Override
    public void onBackPressed() {
        // We need to close viewer on back press
        if (!animator.isLeaving()) {
            animator.exit(true);
        } else {
            super.onBackPressed();
        }
    }
}
