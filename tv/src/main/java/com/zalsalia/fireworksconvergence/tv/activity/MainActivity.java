/*
 * Home screen of the TV app. It reads the stored StoreDownloadInfo to fill the store avatar, name
 * and slogan, keeping those values in fields so that every section it opens gets the same header
 * data. Click handling maps each tile id to another activity's buildIntent. A single focus
 * BorderView moves between the tile containers, and the first focus change makes the search box
 * focusable. The search box starts SearchResultActivity with the keyword when the keyboard search
 * action is used.
 */
package com.zalsalia.fireworksconvergence.tv.activity;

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
import com.zalsalia.fireworksconvergence.tv.R;
import com.zalsalia.fireworksconvergence.tv.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.utils.ToastUtil;
import com.zalsalia.fireworksconvergence.tv.widget.BorderEffect;
import com.zalsalia.fireworksconvergence.tv.widget.BorderView;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name and avatar default to "" so the section intents still get a value when no store row
     * exists. In that case slogan stays null.
     */
    private String storeName = "";
    private String avatar = "";
    private String slogan;
    private EditText et_search;
    /**
     * One-shot flag that makes the focus listener enable the search box only on the first focus
     * change.
     */
    private boolean isAdd = false;

    private StoreDownloadInfoDBHelper storeDownloadInfoDBHelper;
    private StoreDownloadInfo storeDownloadInfo;

    private LinearLayout ll1;
    private LinearLayout ll2;
    private LinearLayout ll3;
    private RelativeLayout rl_top;
    private LinearLayout ll_control;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        storeDownloadInfoDBHelper = new StoreDownloadInfoDBHelper(this);
        storeDownloadInfo = storeDownloadInfoDBHelper.getStoreInfo();
        init();
    }

    private void init() {
        // Without a stored row, the header views keep whatever the layout gives them.
        if(storeDownloadInfo != null){
            // 渲染企业头像信息
            ImageView iv_avatar = findViewById(R.id.iv_avatar);
            avatar = storeDownloadInfo.getAvatarPath();
            Glide.with(this).load(avatar).thumbnail(0.5f).
                    transition(new DrawableTransitionOptions().crossFade()).into(iv_avatar);

            // 渲染企业名称信息
            TextView tv_storeName = findViewById(R.id.tv_storeName);
            storeName = storeDownloadInfo.getStore_name();
            tv_storeName.setText(storeName);

            // 渲染广告语信息
            slogan = storeDownloadInfo.getStore_description();
            // An empty or missing store description falls back to the default slogan resource.
            if(TextUtils.isEmpty(slogan)){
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

        // One border instance serves all five containers, so only one highlight is ever drawn as
        // focus moves between them.
        BorderView border = new BorderView<>(this);
        border.setBackgroundResource(R.drawable.shape_product_image_bg3);
        border.attachTo(ll_control);
        border.attachTo(ll1);
        border.attachTo(ll2);
        border.attachTo(ll3);
        border.attachTo(rl_top);
        border.getEffect().addOnFocusChanged(new BorderEffect.FocusListener() {
            @Override
            public void onFocusChanged(View oldFocus, View newFocus) {
                // The search box is made focusable from the first focus change onward, and this
                // happens only once because of isAdd.
                if(!isAdd){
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
                boolean isSearch = false;
                //判断是否是“search”键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch=true;
                    String keyWord = v.getText().toString();
                    // An empty keyword only shows a toast and opens nothing.
                    if(TextUtils.isEmpty(keyWord)){
                        ToastUtil.showToast(getResources().getString(R.string.please_entry_keyword_to_select));
                    }else {
                        //隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Uses the window token of the currently focused view to hide the keyboard
                        // before leaving the screen.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // The search result screen receives the keyword and the store name.
                        startActivity(SearchResultActivity.buildIntent(MainActivity.this, keyWord, storeName));
                    }
                }
                return isSearch;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_companyProfile:
                startActivity(CompanyProfileActivity.buildIntent(this, storeName, avatar, slogan));
                break;
            case R.id.iv_companyHonor:
                // The honor and style tiles open the same activity with different data.
                startActivity(CompanyHonorActivity.buildIntent(this, CompanyHonorActivity.TYPE_HONOR, storeName, avatar, slogan));
                break;
            case R.id.iv_companyStyle:
                startActivity(CompanyHonorActivity.buildIntent(this, CompanyHonorActivity.TYPE_STYLE, storeName, avatar, slogan));
                break;
            case R.id.iv_about:
                startActivity(AboutActivity.buildIntent(this));
                break;
            case R.id.iv_download:
                startActivity(ProductUpdateActivity.buildIntent(this));
                break;
            case R.id.iv_showProduct:
                // The product list receives only the name and avatar, not the slogan.
                startActivity(ProductListActivity.buildIntent(this, storeName, avatar));
                break;
            default:
                break;
        }
    }
}
