/*
 * Opens one SQLite database file through a lazily built singleton helper, and creates four tables
 * for categories, goods, store info and brand publicity images. getInstance builds the helper with
 * the application context and returns that same object until closeDB closes the database and drops
 * it. After that, the next getInstance builds a new helper. SQLiteOpenHelper calls onCreate only
 * when the file does not exist yet, so the table statements here take effect only in a new
 * database file.
 */
package com.zalsalia.fireworksconvergence.tv.export.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite 数据库管理类
 */
public class SQLiteManager extends SQLiteOpenHelper {



    private static SQLiteManager instance;

    //创建数据库
    private static final int DATABASE_VERSION = 1;// 数据库版本
    /**
     * None of the tables declares a primary key or a unique constraint, so inserting the same row
     * twice stores two rows.
     */
    private static final String CATEGORY_LIST_TABLE_CREATE = "CREATE TABLE categoryList (stcId INTEGER, stcName VARCHAR(100), isPackage INTEGER, stc_parent_id INTEGER, is_have_child INTEGER);";// 创建分类列表的表
    private static final String LOCAL_GOODS_INFO_TABLE_CREATE = "CREATE TABLE localGoodsInfo (goods_id INTEGER, goods_name VARCHAR(100), goods_price FLOAT, stcId VARCHAR(100), imageLocalPath TEXT, videoLocalPath TEXT, goods_volume_chang FLOAT, goods_volume_kuan FLOAT, goods_volume_gao FLOAT, goods_volume FLOAT, weight FLOAT, goods_attr TEXT, goods_serial VARCHAR(100), hanliang VARCHAR(100), goods_image TEXT, video_url_super TEXT, goods_image_size VARCHAR(100), tag INTEGER, package_id TEXT, tonggui VARCHAR(100), order_values INTEGER, custom_item TEXT, goods_effect TEXT, goods_jingle TEXT, video_url_super_size VARCHAR(100));";// 创建商品信息表
    private static final String STORE_INFO_TABLE_CREATE = "CREATE TABLE storeInfo (store_id INTEGER, store_name VARCHAR(100), avatarPath TEXT, store_phone VARCHAR(100), store_description TEXT, store_introduce TEXT, videoPath TEXT, picPath TEXT, gzhPath TEXT);";// 创建本地商店信息表
    private static final String BRAND_PUBLICITY_TABLE_CREATE = "CREATE TABLE brandPublicity (id INTEGER, class_name VARCHAR(100), url TEXT, imagePath TEXT);";// 创建本地品牌宣传图片表
    private SQLiteManager(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static SQLiteManager getInstance(Context context) {
        if (instance == null) {
            // The application context is kept so that the static helper does not hold on to an
            // activity.
            instance = new SQLiteManager(context.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName() {
        return "fw" + ".db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建数据库
        db.execSQL(CATEGORY_LIST_TABLE_CREATE);
        db.execSQL(LOCAL_GOODS_INFO_TABLE_CREATE);
        db.execSQL(STORE_INFO_TABLE_CREATE);
        db.execSQL(BRAND_PUBLICITY_TABLE_CREATE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //数据库升级

    }

    /**
     * 释放数据库资源
     */
    public void closeDB() {
        if (instance != null) {
            try {
                // getWritableDatabase opens the database if it is not open yet, so close always
                // acts on an open handle. Any error is only printed.
                SQLiteDatabase sqLiteDatabase = instance.getWritableDatabase();
                sqLiteDatabase.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The field is cleared even when close failed, so the next getInstance builds a fresh
            // helper.
            instance = null;
        }
    }
}
