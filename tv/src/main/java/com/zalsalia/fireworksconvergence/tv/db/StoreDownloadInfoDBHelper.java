/*
 * Persists one store's downloaded profile in a single-row SQLite table reached through the shared
 * SQLiteManager. saveStoreDownloadInfo wipes the table and inserts one row, getStoreInfo reads the
 * first row back into a StoreDownloadInfo, and clearInfos empties the table. Each of these opens
 * the database, does its work and closes it again, so callers need no open or close step between
 * them. closeDB is a separate shutdown that goes through the manager.
 */
package com.zalsalia.fireworksconvergence.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.fireworksconvergence.tv.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.model.StoreDownloadInfo;

public class StoreDownloadInfoDBHelper {

    /**
     * Shared manager from getInstance; every method asks it for a fresh database handle rather
     * than keeping one.
     */
    private SQLiteManager sqLiteManager;
    private Context context;

    /**
     * Column names shared by the insert in saveStoreDownloadInfo and the cursor lookups in
     * getStoreInfo, so both sides always use the same names.
     */
    public static final String TABLE_NAME = "storeInfo";//表名
    public static final String COLUMN_NAME_STORE_ID = "store_id";//编号
    public static final String COLUMN_NAME_STORE_NAME = "store_name";//店名
    public static final String COLUMN_NAME_AVATAR_PATH = "avatarPath";//本地路径-头像
    public static final String COLUMN_NAME_STORE_DESCRIPTION = "store_description";//描述
    public static final String COLUMN_NAME_STORE_INTRODUCE = "store_introduce";//介绍
    public static final String COLUMN_NAME_STORE_PHONE = "store_phone";//电话
    public static final String COLUMN_NAME_STORE_VIDEO_PATH = "videoPath";//本地路径-视频
    public static final String COLUMN_NAME_STORE_GZH_PATH = "gzhPath";//本地路径-公众号二维码
    public static final String COLUMN_NAME_STORE_PIC_PATH = "picPath";//本地路径-图片


    public StoreDownloadInfoDBHelper(Context context){
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(context);
    }

    public void clearInfos() {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        // If the handle is not open, nothing is deleted and no error is raised.
        if (db.isOpen()) {
            db.execSQL("DELETE FROM " + TABLE_NAME);
            db.close();
        }
    }

    public void saveStoreDownloadInfo(StoreDownloadInfo storeDownloadInfo) {
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if(db.isOpen()){
            // Deleting first keeps the table at one row: saving two stores in turn leaves only the
            // second store's data.
            db.execSQL("DELETE FROM " + TABLE_NAME);
            ContentValues values = new ContentValues();
            // A null getter value is stored as SQL NULL, because ContentValues accepts null
            // values.
            values.put(COLUMN_NAME_STORE_NAME, storeDownloadInfo.getStore_name());
            values.put(COLUMN_NAME_STORE_ID, storeDownloadInfo.getStore_id());
            values.put(COLUMN_NAME_AVATAR_PATH, storeDownloadInfo.getAvatarPath());
            values.put(COLUMN_NAME_STORE_PHONE, storeDownloadInfo.getStore_phone());
            values.put(COLUMN_NAME_STORE_DESCRIPTION, storeDownloadInfo.getStore_description());
            values.put(COLUMN_NAME_STORE_INTRODUCE, storeDownloadInfo.getStore_introduce());
            values.put(COLUMN_NAME_STORE_VIDEO_PATH, storeDownloadInfo.getVideoPath());
            values.put(COLUMN_NAME_STORE_PIC_PATH, storeDownloadInfo.getPicPath());
            values.put(COLUMN_NAME_STORE_GZH_PATH, storeDownloadInfo.getGzhPath());

            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    public StoreDownloadInfo getStoreInfo(){
        String sql = "select * from "+ TABLE_NAME;
        StoreDownloadInfo storeDownloadInfo = null;
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        // Returns null when the database is not open or the table has no row. Only the first row
        // is read, and saveStoreDownloadInfo never leaves more than one.
        if(db.isOpen()){
            Cursor cursor = db.rawQuery(sql,null);
            if(cursor.moveToNext()){
                storeDownloadInfo = new StoreDownloadInfo();
                // getColumnIndex returns -1 for a column absent from the result, and getString
                // then throws, so the table must contain every column read here.
                String store_id = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_ID));
                String store_name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_NAME));
                String avatarPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_AVATAR_PATH));
                String store_phone = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_PHONE));
                String store_description = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_DESCRIPTION));
                String store_introduce = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_INTRODUCE));
                String videoPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_VIDEO_PATH));
                String picPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_PIC_PATH));
                String gzhPath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STORE_GZH_PATH));
                storeDownloadInfo.setStore_id(store_id);
                storeDownloadInfo.setStore_name(store_name);
                storeDownloadInfo.setAvatarPath(avatarPath);
                storeDownloadInfo.setStore_phone(store_phone);
                storeDownloadInfo.setStore_description(store_description);
                storeDownloadInfo.setStore_introduce(store_introduce);
                storeDownloadInfo.setVideoPath(videoPath);
                storeDownloadInfo.setPicPath(picPath);
                storeDownloadInfo.setGzhPath(gzhPath);
                // Both branches close the cursor and the database before returning, so the handle
                // is never left open after a read.
                cursor.close();
                db.close();
            }else{
                cursor.close();
                db.close();
            }
        }
        return storeDownloadInfo;
    }

    /**
     * 关闭数据库
     */
    public void closeDB(){
        sqLiteManager.closeDB();
    }


}
