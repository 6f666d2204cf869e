/*
 * Shows the store's home screen: reads the single stored store record once in onCreate, fills the
 * avatar, name and slogan header from it, and then wires the navigation tiles and the search
 * field. The store name, avatar path and slogan kept in fields are what every tile passes to the
 * screen it opens. A BorderView follows focus across the tile rows, and its first focus change is
 * what makes the search field focusable. Submitting a non-empty search hides the keyboard and
 * opens the search results for that keyword in this store.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.export.utils.ToastUtil;
import com.zalsalia.fireworksconvergence.tv.export.widget.BorderEffect;
import com.zalsalia.fireworksconvergence.tv.export.widget.BorderView;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;
    /**
     * May be null when no store record exists; init then leaves the header views as laid out.
     */
    private StoreDownloadInfo storeDownloadInfo;
    private EditText et_search;
    /**
     * Stays "" when there is no store record, and that empty value is what the tiles and search
     * pass on.
     */
    private String storeName = "";
    private String avatar = "";
    /**
     * Unlike storeName and avatar this has no default, so it is still null for the tiles when
     * there is no store record.
     */
    private String slogan;
    private LinearLayout ll1, ll2, ll3, ll_control;
    private RelativeLayout rl_top;
    /**
     * Turns true after the first focus change, so et_search is made focusable only once.
     */
    private boolean isAdd = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
        // Must run before init, which reads storeDownloadInfo to fill the header.
        storeDownloadInfo = storeDownloadInfoDBHelper.getStoreInfo();
        init();
    }

    private void init() {
        if (storeDownloadInfo != null) {
            ImageView iv_avatar = findViewById(R.id.iv_avatar);
            avatar = storeDownloadInfo.getAvatarPath();
            Glide.with(this)
                    .load(avatar)
                    .thumbnail(0.5f)
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(iv_avatar);

            TextView tv_storeName = findViewById(R.id.tv_storeName);
            storeName = storeDownloadInfo.getStore_name();
            tv_storeName.setText(storeName);

            slogan = storeDownloadInfo.getStore_description();
            // An empty store description falls back to the built-in slogan string, and the
            // fallback is also what later screens receive.
            if (TextUtils.isEmpty(slogan)) {
                slogan = getString(R.string.slogan);
            }
            TextView tv_slogan = findViewById(R.id.tv_slogan);
            tv_slogan.setText(slogan);
        }
        et_search = findViewById(R.id.et_search);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        ll3 = findViewById(R.id.ll3);
        rl_top = findViewById(R.id.rl_top);
        ll_control = findViewById(R.id.ll_control);

        // One border view is attached to all five containers, so a single highlight moves between
        // them as focus changes.
        BorderView border = new BorderView(this);
        border.setBackgroundResource(R.drawable.shape_product_image_bg3);
        border.attachTo(ll_control);
        border.attachTo(ll1);
        border.attachTo(ll2);
        border.attachTo(ll3);
        border.attachTo(rl_top);
        border.getEffect().addOnFocusChanged(new BorderEffect.FocusListener() {
            @Override
            public void onFocusChanged(View oldFocus, View newFocus) {
                // Until the border effect reports its first change, the search field cannot take
                // focus; after that it keeps its focusable state.
                if (!isAdd) {
                    et_search.setFocusable(true);
                    isAdd = true;
                }
            }
        });

        findViewById(R.id.iv_showProduct).setOnClickListener(this);
        findViewById(R.id.iv_download).setOnClickListener(this);
        findViewById(R.id.iv_about).setOnClickListener(this);
        findViewById(R.id.iv_companyProfile).setOnClickListener(this);
        findViewById(R.id.iv_companyHonor).setOnClickListener(this);
        findViewById(R.id.iv_companyStyle).setOnClickListener(this);
        findViewById(R.id.iv_about).setOnClickListener(this);

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is acted on; for any other action false is
                // returned so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyWord = v.getText().toString();
                    // An empty keyword shows a prompt and still reports the action as handled, so
                    // no search screen opens.
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtil.showToast(getResources().getString(R.string.please_entry_keyword_to_query));
                        handled = true;
                    } else {
                        // The soft keyboard is hidden before the results screen starts.
                        InputMethodManager inputMethodManager = ((InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        startActivity(SearchResultActivity.buildIntent(MainActivity.this, keyWord, storeName));
                        handled = true;
                    }
                }
                return handled;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_showProduct:
                startActivity(ProductListActivity.buildIntent(this, storeName, avatar));
                break;
            case R.id.iv_download:
                startActivity(ProductUpdateActivity.buildIntent(this));
                break;
            case R.id.iv_companyProfile:
                startActivity(CompanyProfileActivity.buildIntent(this, storeName, avatar, slogan));
                break;
            case R.id.iv_companyHonor:
                // CompanyHonorActivity serves both the honor and the style tiles; the second
                // argument, 1 here and 2 below, is the only difference.
                startActivity(CompanyHonorActivity.buildIntent(this, CompanyHonorActivity.TYPE_HONOR, storeName, avatar, slogan));
                break;
            case R.id.iv_companyStyle:
                startActivity(CompanyHonorActivity.buildIntent(this, CompanyHonorActivity.TYPE_STYLE, storeName, avatar, slogan));
                break;
            case R.id.iv_about:
                startActivity(AboutActivity.buildIntent(this));
                break;
            default:
                break;

        }
    }
}
