package com.zalsalia.fireworksconvergence.tv;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.facebook.soloader.SoLoader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.zalsalia.fireworksconvergence.stub.StoreBackend;
import com.zalsalia.fireworksconvergence.tv.activity.DownLoadActivity;
import com.zalsalia.fireworksconvergence.tv.activity.MainActivity;
import com.zalsalia.fireworksconvergence.tv.activity.SplashActivity;
import com.zalsalia.fireworksconvergence.tv.fragment.LoadingDialogFragment;
import com.zalsalia.fireworksconvergence.tv.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.model.StoreInfo;
import com.zalsalia.fireworksconvergence.tv.utils.MacUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the tests: the store backend stand-in on loopback with the setting
 * pointed at it, Fresco's SoLoader in test mode before the application starts, FileDownloader's
 * service bound, the storage permission granted as the user would, and a fresh process state
 * (singletons a new process would not have).
 */
public class AppTestSupport {
    public static final String STORE_ID = "1";
    private static StoreBackend backend;
    private static IBinder downloadService;

    public static synchronized StoreBackend backend() throws IOException {
        if (backend == null) {
            backend = new StoreBackend(0);
            backend.start();
        }
        System.setProperty("store.base.url", backend.getBaseUrl("tv"));
        return backend;
    }

    /**
     * Starts the application as a new process would, with the backend reachable and this
     * machine's MAC unbound.
     */
    public static Application startApp(boolean grantStorage) throws Exception {
        backend().useData(StoreBackend.DEFAULT_DATA);
        backend().bind(MacUtils.getMacAddr(), null);
        setStatic(SQLiteManager.class, "instance", null);
        setStatic(AccountManager.class, "instance", null);
        setStatic(LoadingDialogFragment.class, "mFragment", new LoadingDialogFragment());
        LoadingDialogFragment.isShow = false;
        SoLoader.setInTestMode();
        Application app = RuntimeEnvironment.getApplication();
        if (grantStorage) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // One download service for the whole run, as its process outlives the app's tests.
        if (downloadService == null) {
            downloadService = Robolectric.setupService(FileDownloadService.SeparateProcessService.class)
                    .onBind(new Intent(app, FileDownloadService.SeparateProcessService.class));
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloadService);
        return app;
    }

    /**
     * Ends the process's singletons and runs the application's start again, as a restart does.
     */
    public static void restartApp() throws Exception {
        setStatic(AccountManager.class, "instance", null);
        setStatic(SQLiteManager.class, "instance", null);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /**
     * Binds this machine's MAC to the store, as the store's operator does for a new TV box.
     */
    public static void bindThisDevice(String storeId) throws IOException {
        backend().bind(MacUtils.getMacAddr(), storeId);
    }

    /**
     * The first-download job as the user runs it: the bound store is saved (as the splash does),
     * DownLoadActivity opens, its rows appear, Start is pressed, and the screen ends on the home
     * screen.
     */
    public static DownLoadActivity downloadCatalogue() throws Exception {
        StoreInfo storeInfo = new StoreInfo();
        storeInfo.setMembers_id("101");
        storeInfo.setStore_id(STORE_ID);
        AccountManager.getInstance().savaStoreInfo(storeInfo);
        final DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        waitForDownloadRows(activity);
        activity.findViewById(R.id.bt_start).performClick();
        waitUntil("the download to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        return activity;
    }

    /**
     * Waits until the download screen shows its rows, once its three lookups have answered.
     */
    public static void waitForDownloadRows(final Activity download) throws Exception {
        waitUntil("the download rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((RecyclerView) download.findViewById(R.id.recyclerView)).getAdapter() != null;
            }
        });
    }

    /**
     * Opens the app from its launcher intent, as the TV's launcher does.
     */
    public static SplashActivity launch(Application app) {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /**
     * Starts the app, downloads the catalogue and returns the home screen that the download opens.
     */
    public static MainActivity openHome() throws Exception {
        startApp(true);
        Intent home = nextStartedActivity(downloadCatalogue());
        return Robolectric.buildActivity(MainActivity.class, home).setup().get();
    }

    /**
     * Opens the screen that the activity started last, as the system would.
     */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = nextStartedActivity(from);
        if (!screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("opened " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Advances the main looper's clock too, for the messages posted with a delay.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until a toast has been shown.
     */
    public static void waitForToast(String what) throws Exception {
        waitUntil(what, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
    }

    public static Intent nextStartedActivity(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
