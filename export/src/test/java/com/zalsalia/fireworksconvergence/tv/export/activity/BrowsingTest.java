/*
 * Drives the export app's screens under Robolectric from a real home screen:
 * AppTestSupport.openHome starts the app, runs the first download against the stub backend and
 * builds MainActivity from the intent that the download started. Each test then clicks or keys its
 * way to a screen, opens it through AppTestSupport.follow (which checks the started intent's
 * class) and asserts texts, item counts and visibilities against the stub catalogue. Everything
 * runs on the main looper, so the helpers idle it for posted work and advance its clock for
 * animations.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.AppTestSupport;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.export.video.MxVideoPlayer;
import com.zalsalia.fireworksconvergence.tv.export.widget.BorderView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing, from the home screen of a catalogue that the first download fetched from the
 * stub backend.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BrowsingTest {

    /**
     * Runs only the messages already due; the looper's clock does not move, so delayed posts stay
     * queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets an animation run its course.
     */
    private static void settle() {
        // Advances the main looper's clock by two seconds and runs every message due in that
        // window, so show and hide animations no longer than that finish before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Expects a RecyclerView with an adapter set; a null adapter throws here, which is why the
     * no-package check further down reads getAdapter() directly.
     */
    private static int items(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GoodsInfo good(MainActivity home, String name) {
        // Takes the first local match for the name, and throws if the download stored no good
        // whose name matches.
        return new LocalGoodsInfoDBHelper(home).getGoodsByKeyword(name).get(0);
    }

    @Test
    public void homeShowsTheStoreAndEachTileOpensItsScreen() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        assertEquals("星光烟花店", text(home, R.id.tv_storeName));
        assertEquals("安全燃放，欢乐满堂", text(home, R.id.tv_slogan));

        // The focus border follows the remote onto a tile, and the search box becomes reachable.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // In non-touch mode requestFocus behaves as under the remote, which moves the focus border
        // onto the tile.
        home.findViewById(R.id.iv_showProduct).requestFocus();
        idle();
        // The search box is focusable only after a tile has had focus.
        assertTrue(home.findViewById(R.id.et_search).isFocusable());
        ViewGroup content = home.findViewById(android.R.id.content);
        // The focus border is looked up as the last child added to the content view.
        View border = content.getChildAt(content.getChildCount() - 1);
        assertTrue(border instanceof BorderView);
        assertEquals(View.VISIBLE, border.getVisibility());
        // The border is sized to the focused tile, so its width matches the tile's.
        assertEquals(home.findViewById(R.id.iv_showProduct).getWidth(), border.getLayoutParams().width);

        // Tiles and screens are parallel arrays read by the same index; both the honor and the
        // style tiles open CompanyHonorActivity.
        int[] tiles = {R.id.iv_showProduct, R.id.iv_companyProfile, R.id.iv_companyHonor,
                R.id.iv_companyStyle, R.id.iv_download, R.id.iv_about};
        Class<?>[] screens = {ProductListActivity.class, CompanyProfileActivity.class, CompanyHonorActivity.class,
                CompanyHonorActivity.class, ProductUpdateActivity.class, AboutActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            // Taking the started intent clears it, so each pass sees only the intent from its own
            // click.
            Intent intent = AppTestSupport.nextStartedActivity(home);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
        }
        // The style screen is opened for real to check that it carries the store's name and
        // slogan.
        home.findViewById(R.id.iv_companyStyle).performClick();
        CompanyHonorActivity style = AppTestSupport.follow(home, CompanyHonorActivity.class);
        assertEquals("星光烟花店", text(style, R.id.tv_storeName));
        assertEquals("安全燃放，欢乐满堂", text(style, R.id.tv_slogan));

        home.findViewById(R.id.iv_about).performClick();
        AboutActivity about = AppTestSupport.follow(home, AboutActivity.class);
        // The version line is the version string formatted with "1.0".
        assertEquals(home.getString(R.string.version, "1.0"), text(about, R.id.tv_version));
    }

    @Test
    public void emptyDescriptionFallsBackToTheDefaultSlogan() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        // Blanks the stored store description and saves it, so the next home screen reads an empty
        // value.
        StoreDownloadInfoDBHelper helper = new StoreDownloadInfoDBHelper(home);
        StoreDownloadInfo info = helper.getStoreInfo();
        info.setStore_description("");
        helper.saveStoreDownloadInfo(info);

        // A fresh MainActivity reads the store again from the database, and with the empty
        // description it shows the default slogan string.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(home.getString(R.string.slogan), text(home, R.id.tv_slogan));
    }

    @Test
    public void searchFindsGoodsByNameShowsTheHintOnNoMatchAndAsksForAKeyword() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        // The remote moves focus: first onto a tile, which makes the search box reachable.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        home.findViewById(R.id.iv_showProduct).requestFocus();
        idle();
        EditText search = home.findViewById(R.id.et_search);
        assertTrue(search.requestFocus());
        // Robolectric's activity reports the focused view only when told it.
        shadowOf(home).setCurrentFocus(search);
        search.setText("花");
        // The search action on the box runs the keyword search and starts the result screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity result = AppTestSupport.follow(home, SearchResultActivity.class);
        // 红色礼花弹 and 绿色喷花.
        assertEquals(2, items(result, R.id.recyclerView));
        assertEquals(View.GONE, result.findViewById(R.id.emptyView).getVisibility());

        // A keyword with no match still opens the result screen, with an empty list, the empty
        // view shown and the change-keyword hint.
        search.setText("鞭炮");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        result = AppTestSupport.follow(home, SearchResultActivity.class);
        assertEquals(0, items(result, R.id.recyclerView));
        assertEquals(View.VISIBLE, result.findViewById(R.id.emptyView).getVisibility());
        assertEquals(home.getString(R.string.please_change_a_keyword), text(result, R.id.tv_hint));

        // An empty keyword only shows a toast; no screen is started, so the next started intent is
        // null.
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(home.getString(R.string.please_entry_keyword_to_query), ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextStartedActivity(home));
    }

    @Test
    public void productListShowsCategoriesAndTheChosenCategorysGoods() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        home.findViewById(R.id.iv_showProduct).performClick();
        ProductListActivity list = AppTestSupport.follow(home, ProductListActivity.class);
        // 礼花弹 with its two children, then 喷花类; the package category stays out.
        assertEquals(4, items(list, R.id.leftRecyclerView));
        assertEquals("礼花弹", text(list, R.id.tv_type));
        assertEquals(2, items(list, R.id.rightRecyclerView));

        RecyclerView categories = list.findViewById(R.id.leftRecyclerView);
        // Child 1 is the first sub-category under 礼花弹, since child 0 is 礼花弹 itself.
        categories.getChildAt(1).performClick();
        // Lets the click's update of the title and the goods list run before the checks.
        idle();
        assertEquals("小型礼花弹", text(list, R.id.tv_type));
        assertEquals(1, items(list, R.id.rightRecyclerView));

        RecyclerView goods = list.findViewById(R.id.rightRecyclerView);
        // findViewByPosition picks adapter position 0, whatever the child order on screen.
        goods.getLayoutManager().findViewByPosition(0).performClick();
        ProductDetailActivity detail = AppTestSupport.follow(list, ProductDetailActivity.class);
        assertEquals(home.getString(R.string.product_name) + "金色满天星", text(detail, R.id.tv_title));
    }

    @Test
    public void productListWithoutStoredCategoriesOpensEmpty() throws Exception {
        // Only starts the app, with no download, so the database holds no categories.
        AppTestSupport.startApp(true);
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        assertEquals(0, items(list, R.id.rightRecyclerView));
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void detailShowsFieldsZoomsItsImageListsItsPackageAndPlays() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        // The detail screen is built straight from an intent for the chosen good and the store
        // name, skipping the list screen.
        Intent intent = ProductDetailActivity.buildIntent(home, good(home, "金色满天星"), "星光烟花店");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Dimensions are printed as decimals joined by "*" with a "cm" suffix.
        assertEquals(home.getString(R.string.size) + "30.0*20.0*15.0cm", text(detail, R.id.tv_size));
        assertEquals(home.getString(R.string.price) + home.getString(R.string.rmb) + "128.5", text(detail, R.id.tv_price));
        assertEquals(2, items(detail, R.id.noScrollRecyclerView));

        // Clicking the product image opens the full-screen zoom.
        detail.findViewById(R.id.ll_product).performClick();
        idle();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.single_image_full).getVisibility());
        // The first back only closes the zoom; after the hide animation the image is INVISIBLE and
        // the activity stays open.
        detail.onBackPressed();
        settle();
        assertFalse(detail.isFinishing());
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.single_image_full).getVisibility());

        // A good with a video shows the play button, which starts the video screen.
        detail.findViewById(R.id.rl_play).performClick();
        Intent play = AppTestSupport.nextStartedActivity(detail);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The export app plays the video alone.
        assertEquals(VideoPlayActivity.TYPE_VIDEO_ONLY, play.getIntExtra("type", 0));

        // A package good lists its two contents and shows the package label.
        intent = ProductDetailActivity.buildIntent(home, good(home, "新春套餐"), "星光烟花店");
        detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertEquals(2, items(detail, R.id.recyclerView));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_).getVisibility());
    }

    @Test
    public void goodWithoutVideoOrPackageOrSizeHidesThem() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        Intent intent = ProductDetailActivity.buildIntent(home, good(home, "蓝色喷泉"), "星光烟花店");
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // The 蓝色喷泉 good has no video, no package and no size, so each of those parts is hidden and
        // the package list gets no adapter.
        assertEquals(View.GONE, detail.findViewById(R.id.rl_play).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_).getVisibility());
        assertNull(((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_size).getVisibility());
    }

    @Test
    public void videoPlaysPausesOnOkAndIsReleasedAndLeftWithBack() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        GoodsInfo goodsInfo = good(home, "金色满天星");
        // Registers the good's local video file with Robolectric's media player as a 60-second
        // clip with no preparation delay, so the shadow player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home, Uri.parse("file://" + goodsInfo.getVideoLocalPath())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent intent = VideoPlayActivity.buildIntent(home, "  颜色:金色", "星光烟花店", goodsInfo, VideoPlayActivity.TYPE_DETAILS);
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        VideoPlayActivity video = controller.get();
        // Lets the player's preparation and start run before its state is checked.
        idle();
        MxVideoPlayer player = video.findViewById(R.id.mpw_video_player);
        assertEquals(MxVideoPlayer.STATE_PLAYING, player.getState());
        assertEquals(home.getString(R.string.product_name) + "金色满天星", text(video, R.id.tv_title));
        assertEquals(home.getString(R.string.product_information) + "  颜色:金色", text(video, R.id.tv_productInformation));

        // A full press of OK (down, then up) pauses the video.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(MxVideoPlayer.STATE_PAUSE, player.getState());
        // A lone ACTION_DOWN of OK is enough to resume, without waiting for the release.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(MxVideoPlayer.STATE_PLAYING, player.getState());

        // Pausing the activity leaves the player idle.
        controller.pause();
        assertEquals(MxVideoPlayer.STATE_IDLE, player.getState());
        // Back on the screen, the video plays again.
        controller.resume();
        idle();
        assertEquals(MxVideoPlayer.STATE_PLAYING, player.getState());
        // A full press of back finishes the video screen.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(video.isFinishing());
    }

    @Test
    public void companyProfileShowsTheStoredProfileAndPlaysItsVideo() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        home.findViewById(R.id.iv_companyProfile).performClick();
        CompanyProfileActivity profile = AppTestSupport.follow(home, CompanyProfileActivity.class);
        // The introduction is shown exactly as stored, leading spaces and line break included.
        assertEquals("    本店经营各类烟花爆竹。\n品种齐全，价格实惠。", text(profile, R.id.tv_introduce));
        assertEquals(home.getString(R.string.contact_information) + "0731-5550123", text(profile, R.id.tv_contactInformation));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_gzh).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_isHasVideo).getVisibility());

        profile.findViewById(R.id.iv_isHasVideo).performClick();
        Intent play = AppTestSupport.nextStartedActivity(profile);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The profile's video is passed as a GoodsInfo extra whose local video path is the store's
        // stored video path.
        GoodsInfo video = (GoodsInfo) play.getSerializableExtra("goodsInfo");
        assertEquals(new StoreDownloadInfoDBHelper(home).getStoreInfo().getVideoPath(), video.getVideoLocalPath());
    }

    @Test
    public void galleriesShowTheirClassAndOpenAPictureInTheZoomPager() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        home.findViewById(R.id.iv_companyHonor).performClick();
        CompanyHonorActivity honor = AppTestSupport.follow(home, CompanyHonorActivity.class);
        assertEquals(2, items(honor, R.id.recyclerView));

        RecyclerView grid = honor.findViewById(R.id.recyclerView);
        // Child 1 is the second picture of the gallery's two.
        grid.getChildAt(1).performClick();
        settle();
        // A picture click shows the zoom pager over a full background.
        assertEquals(View.VISIBLE, honor.findViewById(R.id.recycler_full_background).getVisibility());
        assertEquals(View.VISIBLE, honor.findViewById(R.id.recycler_pager).getVisibility());
        // The first back closes the pager and keeps the gallery open; the second, with no zoom
        // left, finishes the activity.
        honor.onBackPressed();
        settle();
        assertFalse(honor.isFinishing());
        assertEquals(View.INVISIBLE, honor.findViewById(R.id.recycler_pager).getVisibility());
        honor.onBackPressed();
        assertTrue(honor.isFinishing());
    }
}
