/*
 * Drives the product update screen under Robolectric against the backend that AppTestSupport runs
 * on loopback. Most tests first reach the home screen through a full first download, then change
 * what the backend serves, or where NetworkHelper points, before opening ProductUpdateActivity and
 * pressing Start. They then check the local database, the downloaded files, the progress rows, the
 * toasts and the dialogs. Every test begins in AppTestSupport.startApp, directly or through
 * openHome, which clears the AccountManager and SQLiteManager singletons, so no test depends on
 * state left by another.
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.AppTestSupport;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.adapter.UpdateListAdapter;
import com.zalsalia.fireworksconvergence.tv.export.db.BrandPublicityDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.fragment.LoadingDialogFragment;
import com.zalsalia.fireworksconvergence.tv.export.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;
import com.zalsalia.fireworksconvergence.tv.export.model.DownloadDetails;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product update, after the store changed its catalogue on the backend.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProductUpdateActivityTest {

    /**
     * follow throws an AssertionError when the click opened any screen but ProductUpdateActivity.
     */
    private static ProductUpdateActivity openUpdate(MainActivity home) {
        home.findViewById(R.id.iv_download).performClick();
        return AppTestSupport.follow(home, ProductUpdateActivity.class);
    }

    /**
     * Takes the first keyword match, so a name that matches nothing throws
     * IndexOutOfBoundsException instead of failing an assertion.
     */
    private static GoodsInfo good(LocalGoodsInfoDBHelper goods, String name) {
        return goods.getGoodsByKeyword(name).get(0);
    }

    @Test
    public void updateSyncsTheChangedCatalogueAndAsksForARestart() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        LocalGoodsInfoDBHelper goods = new LocalGoodsInfoDBHelper(home);
        // Paths recorded before the update, to compare against the rows the update rewrites.
        String oldImage = good(goods, "金色满天星").getImageLocalPath();
        String keptVideo = good(goods, "绿色喷花").getVideoLocalPath();
        // A file whose download failed is fetched again, though its good did not change.
        File failed = new File(good(goods, "红色礼花弹").getImageLocalPath());
        // The delete succeeding also proves that the first download had written this file.
        assertTrue(failed.delete());
        // The first download has already used the default data, so only the update sees the
        // changed catalogue.
        AppTestSupport.backend().useData("store/data-updated.json");

        ProductUpdateActivity update = openUpdate(home);
        update.findViewById(R.id.bt_start).performClick();
        // The loading dialog is also a Dialog; requiring a showing dialog with bt_positive waits
        // for the restart prompt specifically.
        AppTestSupport.waitUntil("the restart prompt", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog latest = ShadowDialog.getLatestDialog();
                return latest != null && latest.isShowing() && latest.findViewById(R.id.bt_positive) != null;
            }
        });

        // One more second of looper time lets progress updates that were posted with a delay reach
        // the rows before they are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView rows = update.findViewById(R.id.recyclerView);
        // The update screen shows four progress rows.
        assertEquals(4, rows.getAdapter().getItemCount());
        // Each row's tv_speed reads "done/total", so "3/3" splits into {"3","3"} and the total
        // must equal the done count, with the whole text as the failure message.
        for (int i = 0; i < 4; i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            String progress = ((TextView) row.findViewById(R.id.tv_speed)).getText().toString();
            String[] counts = progress.split("/");
            assertEquals(progress, counts[1], counts[0]);
        }
        assertEquals(update.getString(R.string.update_completed),
                ((TextView) update.findViewById(R.id.bt_start)).getText().toString());

        // Removed, added and changed goods.
        assertTrue(goods.getGoodsByKeyword("蓝色喷泉").isEmpty());
        // An added good has both of its files downloaded with content.
        GoodsInfo added = good(goods, "橙色烟花");
        assertTrue(new File(added.getImageLocalPath()).length() > 0);
        assertTrue(new File(added.getVideoLocalPath()).length() > 0);
        GoodsInfo changed = good(goods, "金色满天星");
        assertEquals(138f, changed.getGoods_price(), 0f);
        assertEquals("49发", changed.getGoods_attr().get(0).getValue());
        // A changed image is stored under a new local path, and that file is not empty.
        assertFalse(oldImage.equals(changed.getImageLocalPath()));
        assertTrue(new File(changed.getImageLocalPath()).length() > 0);
        // Only its image changed: the stored video stays.
        assertEquals(keptVideo, good(goods, "绿色喷花").getVideoLocalPath());
        assertEquals("", good(goods, "白色烟雾").getImageLocalPath());
        // The same path that was deleted before the update now holds content again.
        assertTrue(failed.length() > 0);
        // The store profile and the brand picture.
        assertEquals("新年新气象", new StoreDownloadInfoDBHelper(home).getStoreInfo().getStore_description());
        // The brand row with id 4 now holds the new picture URL, and its image is on disk.
        BrandPublicity brand = new BrandPublicityDBHelper(home).selectById(4);
        assertTrue(brand.getUrl().endsWith("style_3.png"));
        assertTrue(new File(brand.getImagePath()).length() > 0);

        // The prompt's button leaves for the home screen.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(update.getString(R.string.please_restart_app),
                ((TextView) prompt.findViewById(R.id.tv_title)).getText().toString());
        // The prompt's button starts the launcher's home intent, ACTION_MAIN with CATEGORY_HOME,
        // and does not reopen this app.
        prompt.findViewById(R.id.bt_positive).performClick();
        Intent homeIntent = AppTestSupport.nextStartedActivity(update);
        assertEquals(Intent.ACTION_MAIN, homeIntent.getAction());
        assertTrue(homeIntent.hasCategory(Intent.CATEGORY_HOME));

        // The screens show the new data.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("新年新气象", ((TextView) restarted.findViewById(R.id.tv_slogan)).getText().toString());
    }

    @Test
    public void noGoodsStopsWithTheToastAndClosesTheDialog() throws Exception {
        // No openHome here: no catalogue has been downloaded, and store 5 is saved directly.
        AppTestSupport.startApp(true);
        // Store 5 has a profile without an introduction and no goods.
        StoreInfo storeInfo = new StoreInfo();
        storeInfo.setStore_id("5");
        // Only the store id is set; getMemberId then returns the unset members_id.
        AccountManager.getInstance().savaStoreInfo(storeInfo);
        ProductUpdateActivity update = Robolectric.buildActivity(ProductUpdateActivity.class).setup().get();
        update.findViewById(R.id.bt_start).performClick();
        AppTestSupport.waitForToast("the failure");
        assertEquals(update.getString(R.string.no_data), ShadowToast.getTextOfLatestToast());
        // isShow is false, so the loading dialog was dismissed after the failure.
        assertFalse(LoadingDialogFragment.isShow);
        // The company profile opens on the stored profile without an introduction.
        CompanyProfileActivity profile = Robolectric.buildActivity(CompanyProfileActivity.class).setup().get();
        assertEquals("", ((TextView) profile.findViewById(R.id.tv_introduce)).getText().toString());
    }

    /**
     * NATIVE graphics mode makes draw produce real pixels that getPixel can read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waitingRowEmptiesTheBarOfARecycledRow() throws Exception {
        AppTestSupport.startApp(true);
        ArrayList<DownloadDetails> details = new ArrayList<>();
        DownloadDetails half = new DownloadDetails("half");
        half.setTotalCount(2);
        half.setCurrentIndex(1);
        details.add(half);
        details.add(new DownloadDetails("waiting"));
        // One holder is bound first to a half-done row and then to a waiting row (both counts -1),
        // as a RecyclerView does when it recycles a row.
        UpdateListAdapter adapter = new UpdateListAdapter(RuntimeEnvironment.getApplication(), details);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(null, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);

        View bar = holder.itemView.findViewById(R.id.dp_game_progress);
        // The holder is attached to no RecyclerView, so the bar is measured and laid out by hand
        // at 200 by 16.
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 200, 16);
        Bitmap bitmap = Bitmap.createBitmap(200, 16, Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // The track's grey, not the progress colour, at a quarter of the bar.
        assertEquals(Color.parseColor("#555555"), bitmap.getPixel(50, 8));
    }

    @Test
    public void backendDownOrWithoutDataStopsWithTheToasts() throws Exception {
        MainActivity home = AppTestSupport.openHome();
        // Set after openHome, so the first download still used the running backend; NetworkHelper
        // reads this property each time it builds the service, so the update's requests go to this
        // loopback port.
        System.setProperty("store.base.url", "http://127.0.0.1:9/tv_wx/");
        ProductUpdateActivity update = openUpdate(home);
        update.findViewById(R.id.bt_start).performClick();
        AppTestSupport.waitForToast("the failure");
        assertEquals(update.getString(R.string.obtain_failure), ShadowToast.getTextOfLatestToast());
        // No restart prompt: the latest dialog, if any, is the loading one.
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes whether no dialog was shown or the latest one lacks the prompt's button.
        assertTrue(latest == null || latest.findViewById(R.id.bt_positive) == null);
    }
}
