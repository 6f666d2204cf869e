/*
 * Process-wide startup: publishes the Application instance, restores the account from the saved
 * store string, and initializes Fresco before any screen can use it.
 */
package com.zalsalia.fireworksconvergence.tv.export;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.zalsalia.fireworksconvergence.tv.export.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.export.utils.ImageLoaderConfig;
import com.zalsalia.fireworksconvergence.tv.export.utils.SharedPreferencesUtils;

public class MyApplication extends Application{

    public static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // getApplication returns null until this line has run.
        application = this;
        String storeName = SharedPreferencesUtils.getString("storeInfo");
        // The value read under the key storeInfo is passed on exactly as read.
        AccountManager.getInstance().updataUser(storeName);
        final ImagePipelineConfig config = ImageLoaderConfig.getImagePipelineConfig(this);
        Fresco.initialize(this,config);
    }

    public static MyApplication getApplication() {
        return application;
    }



}
