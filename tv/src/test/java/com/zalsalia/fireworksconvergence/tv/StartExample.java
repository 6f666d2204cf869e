package com.zalsalia.fireworksconvergence.tv;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zalsalia.fireworksconvergence.tv.activity.DownLoadActivity;
import com.zalsalia.fireworksconvergence.tv.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Starts the domestic app as a TV box does, under Robolectric: the stub backend runs and this
 * machine's MAC is bound to the sample store (the host's and the operator's part), the user grants
 * the storage permission, and the launcher intent opens the app. Prints the screen that opens and
 * writes a screenshot of it to target/start-screen.png. Not a test: run it by name (README).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = AppTestSupport.startApp(true);
        AppTestSupport.bindThisDevice(AppTestSupport.STORE_ID);
        final SplashActivity splash = AppTestSupport.launch(app);
        AppTestSupport.waitUntil("the splash's routing", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent opened = AppTestSupport.nextStartedActivity(splash);
        System.out.println("Opened: " + opened.getComponent().getClassName());

        Activity screen = Robolectric.buildActivity(DownLoadActivity.class, opened).setup().get();
        AppTestSupport.waitForDownloadRows(screen);
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
