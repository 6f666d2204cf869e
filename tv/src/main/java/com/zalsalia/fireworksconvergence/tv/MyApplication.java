/*
 * Runs once when the app process starts, before any activity. It keeps this instance in a static
 * field, passes the cached "storeInfo" preference string to AccountManager.updataUser, then starts
 * Fresco with the pipeline config from ImageLoaderConfig. getApplication returns null until
 * onCreate has run.
 */
package com.zalsalia.fireworksconvergence.tv;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.zalsalia.fireworksconvergence.tv.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.utils.ImageLoaderConfig;
import com.zalsalia.fireworksconvergence.tv.utils.SharedPreferencesUtils;

public class MyApplication extends Application {

    // 全局Application。
    public static MyApplication application;

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化全局Application。
        application = this;

        // 获取用户信息缓存，更新AccountManager中的account值
        String userData = SharedPreferencesUtils.getString("storeInfo");

        AccountManager.getInstance().updataUser(userData);

        ImagePipelineConfig config = ImageLoaderConfig.getImagePipelineConfig(this);
        Fresco.initialize(this,config);
    }

    /**
     * 返回Application全局实例
     */
    public static MyApplication getApplication(){
        return application;
    }

}
