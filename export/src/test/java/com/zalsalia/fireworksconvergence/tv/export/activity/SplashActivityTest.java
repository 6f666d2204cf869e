package com.zalsalia.fireworksconvergence.tv.export.activity;

import android.app.Application;
import android.content.pm.PackageManager;

import com.zalsalia.fireworksconvergence.tv.export.AppTestSupport;
import com.zalsalia.fireworksconvergence.tv.export.R;
import com.zalsalia.fireworksconvergence.tv.export.db.CategoryListDBHelper;
import com.zalsalia.fireworksconvergence.tv.export.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher, and the device binding.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SplashActivityTest {

    /**
     * Launches the app as the launcher does and waits out the splash's routing.
     */
    private static SplashActivity launch(Application app) throws Exception {
        final SplashActivity splash = AppTestSupport.launch(app);
        AppTestSupport.waitUntil("the splash's routing", new Callable<Boolean>() {
            long start = System.currentTimeMillis();

            @Override
            public Boolean call() {
                return splash.isFinishing() || ShadowToast.getLatestToast() != null
                        || System.currentTimeMillis() - start > 10000;
            }
        });
        return splash;
    }

    @Test
    public void boundDeviceIsSavedAndOpensTheDownloadScreen() throws Exception {
        Application app = AppTestSupport.startApp(true);
        AppTestSupport.bindThisDevice(AppTestSupport.STORE_ID);
        SplashActivity splash = launch(app);

        assertEquals(DownLoadActivity.class.getName(),
                AppTestSupport.nextStartedActivity(splash).getComponent().getClassName());
        assertEquals("101", AccountManager.getInstance().getMemberId());
        assertEquals(AppTestSupport.STORE_ID, AccountManager.getInstance().getStoreId());
    }

    @Test
    public void savedStoreSurvivesARestartAndSkipsTheBinding() throws Exception {
        Application app = AppTestSupport.startApp(true);
        AppTestSupport.bindThisDevice(AppTestSupport.STORE_ID);
        launch(app);
        // The device is unbound again: only the saved store can take the splash further.
        AppTestSupport.bindThisDevice(null);
        AppTestSupport.restartApp();

        SplashActivity splash = launch(app);
        assertEquals(AppTestSupport.STORE_ID, AccountManager.getInstance().getStoreId());
        assertEquals(DownLoadActivity.class.getName(),
                AppTestSupport.nextStartedActivity(splash).getComponent().getClassName());
    }

    @Test
    public void storedCategoriesOpenTheHomeScreen() throws Exception {
        Application app = AppTestSupport.startApp(true);
        ArrayList<CategoryInfo> categories = new ArrayList<>();
        CategoryInfo category = new CategoryInfo();
        category.setStcName("礼花弹");
        category.setStcId(1);
        categories.add(category);
        new CategoryListDBHelper(app).saveCategoryList(categories);

        // The routing waits for the main thread, which has not run since the launch.
        final SplashActivity splash = AppTestSupport.launch(app);
        Thread.sleep(1700);
        assertNull(AppTestSupport.nextStartedActivity(splash));
        AppTestSupport.waitUntil("the splash's routing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(),
                AppTestSupport.nextStartedActivity(splash).getComponent().getClassName());
    }

    @Test
    public void unboundDeviceNoBackendAndDeniedPermissionShowTheirToastsAndStay() throws Exception {
        Application app = AppTestSupport.startApp(true);
        SplashActivity splash = launch(app);
        assertEquals(app.getString(R.string.device_not_binding), ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextStartedActivity(splash));

        ShadowToast.reset();
        System.setProperty("store.base.url", "http://127.0.0.1:9/tv_wx/");
        splash = launch(app);
        assertEquals(app.getString(R.string.network_connection_failure), ShadowToast.getTextOfLatestToast());
        assertNull(AppTestSupport.nextStartedActivity(splash));
    }

    @Test
    public void deniedStoragePermissionShowsTheToastAndStays() throws Exception {
        Application app = AppTestSupport.startApp(false);
        AppTestSupport.bindThisDevice(AppTestSupport.STORE_ID);
        SplashActivity splash = AppTestSupport.launch(app);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(app.getString(R.string.no_permission_of_file_read_and_write_so_unavailable),
                ShadowToast.getTextOfLatestToast());
        // The system's permission dialog was the only screen opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppTestSupport.nextStartedActivity(splash).getAction());
        Thread.sleep(1700);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(AppTestSupport.nextStartedActivity(splash));
    }
}
