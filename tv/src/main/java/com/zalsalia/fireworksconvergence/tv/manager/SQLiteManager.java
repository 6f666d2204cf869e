/*
 * Opens the local database file fw.db through one shared helper and creates four tables the first
 * time the file is made: categories, locally cached goods, store info and brand publicity.
 * getInstance builds the helper from the application context, so the cached object holds no
 * activity. onCreate runs only when the file does not exist yet. The schema is at version 1 and
 * onUpgrade is empty, so raising DATABASE_VERSION changes no existing table. closeDB closes the
 * connection and drops the shared helper, so the next getInstance builds a fresh one.
 */
package com.zalsalia.fireworksconvergence.tv.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteManager extends SQLiteOpenHelper {
    private static final String CATEGORY_LIST_TABLE_CREATE =
            "CREATE TABLE categoryList (stcId INTEGER, " +
                    "stcName VARCHAR(100), " +
                    "isPackage INTEGER, " +
                    "stc_parent_id INTEGER, " +
                    "is_have_child INTEGER);";

    /**
     * goods_attr is a TEXT column, while GoodsInfo holds attributes as a list, so code that reads
     * or writes it must convert between the two. The sizes are VARCHAR, so they are stored as
     * strings.
     */
    private static final String LOCAL_GOODS_INFO_TABLE_CREATE =
            "CREATE TABLE localGoodsInfo (goods_id INTEGER, " +
                    "goods_name VARCHAR(100), " +
                    "goods_price FLOAT, " +
                    "stcId VARCHAR(100), " +
                    "imageLocalPath TEXT, " +
                    "videoLocalPath TEXT, " +
                    "goods_volume_chang FLOAT, " +
                    "goods_volume_kuan FLOAT, " +
                    "goods_volume_gao FLOAT, " +
                    "goods_volume FLOAT, " +
                    "goods_attr TEXT, " +
                    "goods_serial VARCHAR(100), " +
                    "hanliang VARCHAR(100), " +
                    "goods_image TEXT, " +
                    "video_url_super TEXT, " +
                    "goods_image_size VARCHAR(100), " +
                    "tag INTEGER, " +
                    "package_id TEXT, " +
                    "video_url_super_size VARCHAR(100));";

    private static final String STORE_INFO_TABLE_CREATE =
            "CREATE TABLE storeInfo (" +
                    "store_id INTEGER, " +
                    "store_name VARCHAR(100), " +
                    "avatarPath TEXT, " +
                    "store_phone VARCHAR(100), " +
                    "store_description TEXT, " +
                    "store_introduce TEXT, " +
                    "videoPath TEXT, " +
                    "picPath TEXT, " +
                    "gzhPath TEXT);";

    private static final String BRAND_PUBLICITY_TABLE_CREATE =
            "CREATE TABLE brandPublicity (id INTEGER, " +
                    "class_name VARCHAR(100), " +
                    "url TEXT, " +
                    "imagePath TEXT);";
    private static SQLiteManager instance;
    private static final int DATABASE_VERSION = 1;

    private SQLiteManager(Context ctxt) {
        super(ctxt, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    /**
     * Only the first call's context is used. Later calls return the cached helper whatever context
     * they pass.
     */
    public static SQLiteManager getInstance(Context ctxt) {
        if (instance == null) {
            instance = new SQLiteManager(ctxt.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName() {
        return "fw.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CATEGORY_LIST_TABLE_CREATE);
        db.execSQL(LOCAL_GOODS_INFO_TABLE_CREATE);
        db.execSQL(STORE_INFO_TABLE_CREATE);
        db.execSQL(BRAND_PUBLICITY_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    /**
     * It works on the static instance, not on this. getWritableDatabase opens the file if it is
     * not open yet, only so it can be closed. A failure is printed, and the shared helper is
     * cleared anyway.
     */
    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}
