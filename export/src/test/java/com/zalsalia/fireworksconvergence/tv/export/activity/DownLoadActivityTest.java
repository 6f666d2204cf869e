/*
 * Checks the first-download screen against the stub backend. The success test runs
 * AppTestSupport.downloadCatalogue for the bound store, then checks the screen's rows, the
 * completion toast, the home screen it starts, and what the download left in the database and on
 * external storage. The failure test opens the screen for stores whose lookups fail and checks the
 * failure toast, the disabled Start button and the hidden loading dialog. Both start with the
 * storage permission granted through startApp(true).
 */
package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.app.Application;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.zalsalia.fireworksconvergence.tv.export.AppTestSupport;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.db.BrandPublicityDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.CategoryListDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.LocalGoodsInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.db.StoreDownloadInfoDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.fragment.LoadingDialogFragment;
import com.zalsalia.fireworksconvergence.tv.export.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The first download.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownLoadActivityTest {

    @Test
    public void startDownloadsTheCatalogueAndOpensTheHomeScreen() throws Exception {
        Application app = AppTestSupport.startApp(true);
        // Saves store 1, presses Start and returns once the screen is finishing.
        DownLoadActivity activity = AppTestSupport.downloadCatalogue();

        RecyclerView rows = activity.findViewById(R.id.recyclerView);
        // Three top-level categories, then the store and the brand pictures, all counted up; the
        // first category's goods have two images and a video.
        assertEquals(5, rows.getAdapter().getItemCount());
        // The first row's counter shows done over total, here 3 of 3 items fetched.
        TextView firstRow = (TextView) rows.getChildAt(0).findViewById(R.id.tv_speed);
        assertEquals("3/3", firstRow.getText().toString());
        assertEquals(app.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                AppTestSupport.nextStartedActivity(activity).getComponent().getClassName());

        // The package category is kept apart from the main ones.
        assertEquals(2, new CategoryListDBHelper(app).getMainCategorys().size());
        ArrayList<GoodsInfo> gold = new LocalGoodsInfoDBHelper(app).getGoodsByKeyword("金色");
        assertEquals(1, gold.size());
        File image = new File(gold.get(0).getImageLocalPath());
        // Downloaded pictures go under the export app's pictures folder on external storage, and a
        // non-zero length shows the file was written.
        assertTrue(image.getPath().startsWith(Environment.getExternalStorageDirectory() + "/FireWorkEStationTV/export/pictures/"));
        assertTrue(image.length() > 0);
        assertTrue(new File(gold.get(0).getVideoLocalPath()).length() > 0);
        // The good's second attribute keeps its name as stored, colon included.
        assertEquals("颜色:", gold.get(0).getGoods_attr().get(1).getName());
        // A good without an image URL gets an empty image path.
        assertEquals("", new LocalGoodsInfoDBHelper(app).getGoodsByKeyword("蓝色喷泉").get(0).getImageLocalPath());

        // The store record holds the bound store's name and id, along with the paths of its
        // downloaded avatar and video.
        StoreDownloadInfo store = new StoreDownloadInfoDBHelper(app).getStoreInfo();
        assertEquals("星光烟花店", store.getStore_name());
        assertEquals(AppTestSupport.STORE_ID, store.getStore_id());
        assertTrue(new File(store.getAvatarPath()).length() > 0);
        assertTrue(new File(store.getVideoPath()).length() > 0);
        // Two brand pictures are stored under the 企业风采 class.
        assertEquals(2, new BrandPublicityDBHelper(app).selectByClassName("企业风采").size());
    }

    /**
     * Opens the download screen for a store and waits for the toast that ends its lookups.
     */
    private static DownLoadActivity openForStore(String storeId) throws Exception {
        // Clears earlier toasts so that waitForToast, which only asks whether any toast exists,
        // waits for this store's answer rather than the previous one.
        ShadowToast.reset();
        StoreInfo storeInfo = new StoreInfo();
        // The member id is built from the store id, for example "3" gives "303".
        storeInfo.setMembers_id(storeId + "0" + storeId);
        storeInfo.setStore_id(storeId);
        AccountManager.getInstance().savaStoreInfo(storeInfo);
        DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        AppTestSupport.waitForToast("the lookups' answer");
        return activity;
    }

    @Test
    public void storeWithoutCategoriesOrProfileShowsTheFailureAndKeepsStartDisabled() throws Exception {
        Application app = AppTestSupport.startApp(true);
        // Store 3 has no categories, and store 4's profile call fails.
        for (String storeId : new String[]{"3", "4"}) {
            // Both stores share one app start, and each opens a fresh download screen after its
            // own store info is saved.
            DownLoadActivity activity = openForStore(storeId);
            assertEquals(app.getString(R.string.obtain_failure), ShadowToast.getTextOfLatestToast());
            assertFalse(((Button) activity.findViewById(R.id.bt_start)).isEnabled());
            // The loading dialog is gone after the failure, so it does not stay over the screen.
            assertFalse(LoadingDialogFragment.isShow);
        }
    }
}
