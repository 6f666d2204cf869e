/*
 * Persists one store's download information, which covers its id, name, phone, description,
 * introduction and local avatar, picture, gzh and video paths, in the storeInfo table through a
 * database from SQLiteManager. Saving deletes every existing row before inserting the new one, so
 * after a save the table holds exactly that one row. getStoreInfo maps the first row back into a
 * StoreDownloadInfo. clearInfos empties the table. Each data method obtains the database, checks
 * that it is open and closes it before returning.
 */
package com.zalsalia.fireworksconvergence.tv.export.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.fireworksconvergence.tv.export.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreDownloadInfo;

public class StoreDownloadInfoDBHelper {

    public final static String TABLE_NAME = "storeInfo";

    /**
     * These column names are used both to build ContentValues on save and to look up cursor
     * indexes on read, so both sides depend on them matching the schema.
     */
    public final static String COLUMN_NAME_STORE_ID = "store_id";

    public final static String COLUMN_NAME_STORE_NAME = "store_name";

    public final static String COLUMN_NAME_STORE_PHONE = "store_phone";

    public final static String COLUMN_NAME_STORE_DESCRIPTION = "store_description";

    public final static String COLUMN_NAME_STORE_INTRODUCE = "store_introduce";

    public final static String COLUMN_NAME_AVATAR_PATH = "avatarPath";

    public final static String COLUMN_NAME_STORE_PIC_PATH = "picPath";

    public final static String COLUMN_NAME_STORE_GZH_PATH = "gzhPath";

    public final static String COLUMN_NAME_STORE_VIDEO_PATH = "videoPath";

    private SQLiteManager sqLiteManager;
    private Context context;

    public StoreDownloadInfoDBHelper(Context context) {
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(context);
    }

    /**
     * 清空数据
     *
     */
    public void clearInfos(){
        // This empties the table without inserting anything, so a later getStoreInfo returns null
        // until the next save. If the database is not open, nothing happens.
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()){
            String sql = "DELETE FROM storeInfo";
            db.execSQL(sql);
            db.close();
        }
    }

    /**
     * 保存店铺下载信息，覆盖原有数据
     * @param info
     */
    public void saveStoreDownloadInfo(StoreDownloadInfo info){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if(db.isOpen()){
            // Deleting first is what keeps the table to a single row. Without it, repeated saves
            // would add rows, and getStoreInfo would still return only the first of them.
            String sql = "DELETE FROM storeInfo";
            db.execSQL(sql);
            ContentValues values = new ContentValues();
            // Every field is written, including null ones, so the saved row exactly replaces the
            // previous store data rather than merging with it.
            values.put(COLUMN_NAME_STORE_NAME, info.getStore_name());
            values.put(COLUMN_NAME_STORE_ID, info.getStore_id());
            values.put(COLUMN_NAME_AVATAR_PATH, info.getAvatarPath());
            values.put(COLUMN_NAME_STORE_PHONE, info.getStore_phone());
            values.put(COLUMN_NAME_STORE_DESCRIPTION, info.getStore_description());
            values.put(COLUMN_NAME_STORE_INTRODUCE, info.getStore_introduce());
            values.put(COLUMN_NAME_STORE_VIDEO_PATH, info.getVideoPath());
            values.put(COLUMN_NAME_STORE_PIC_PATH, info.getPicPath());
            values.put(COLUMN_NAME_STORE_GZH_PATH, info.getGzhPath());
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * Reads the first row only and returns null when the table is empty.
     */
    public StoreDownloadInfo getStoreInfo(){
        // info stays null if the database is not open as well as when no row exists, so callers
        // must check for null in both cases.
        StoreDownloadInfo info = null;
        //执行搜索操作
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();

        String sql = "select * from storeInfo";
        if (db.isOpen()){
            //执行语句,解析数据
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor.moveToNext()){
                info = new StoreDownloadInfo();
                // Each column index is looked up by its name, so the order of columns in the table
                // does not matter to this mapping.
                String store_id = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_STORE_ID));
                String store_name = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_STORE_NAME));
                String avatarPath = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_AVATAR_PATH));
                String store_phone = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_STORE_PHONE));
                String store_description = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_STORE_DESCRIPTION));
                String store_introduce = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_STORE_INTRODUCE));
                String videoPath = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_STORE_VIDEO_PATH));
                String picPath = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_STORE_PIC_PATH));
                String gzhPath = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_STORE_GZH_PATH));
                info.setStore_id(store_id);
                info.setStore_name(store_name);
                info.setAvatarPath(avatarPath);
                info.setStore_phone(store_phone);
                info.setStore_description(store_description);
                info.setStore_introduce(store_introduce);
                info.setVideoPath(videoPath);
                info.setPicPath(picPath);
                info.setGzhPath(gzhPath);
                // Both branches close the cursor and the database, so the method releases them
                // whether or not a row was found.
                cursor.close();
                db.close();
            }else{
                cursor.close();
                db.close();
            }
        }
        return info;
    }

    /**
     * Hands closing over to SQLiteManager.closeDB. The data methods above already close the
     * database object that each of them obtained.
     */
    public void closeDB(){
        sqLiteManager.closeDB();
    }
}
