/*
 * Stores brand publicity records (id, image path, class name, url) in one SQLite table, reached
 * through a shared manager. Each data method gets a database from the manager, works only if it is
 * open, and closes it before returning, so no connection is held between calls. Rows are removed
 * in bulk, inserted one at a time, updated by id, and read back either as image paths for a class
 * name or as a full record for an id. A database that is not open makes reads return an empty list
 * or null and makes writes do nothing.
 */
package com.zalsalia.fireworksconvergence.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.fireworksconvergence.tv.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.model.BrandPublicity;

import java.util.ArrayList;

public class BrandPublicityDBHelper {
    public final static String TABLE_NAME = "brandPublicity";
    public final static String COLUMN_NAME_ID = "id";
    public final static String COLUMN_NAME_IMAGE_PATH = "imagePath";
    public final static String COLUMN_NAME_CLASS_NAME = "class_name";
    public final static String COLUMN_NAME_URL = "url";

    private Context context;
    private SQLiteManager sqLiteManager;

    public BrandPublicityDBHelper(Context context) {
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(this.context);
    }

    /**
     * 清空数据库
     */
    public void clearData(){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if(db.isOpen()){
            //clear data
            db.execSQL("DELETE FROM " + TABLE_NAME);
            db.close();
        }

    }

    /**
     * 插入东西
     */
    public void saveBrandPublicity(BrandPublicity brandPublicity){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ID, brandPublicity.getId());
            values.put(COLUMN_NAME_IMAGE_PATH,brandPublicity.getImagePath());
            values.put(COLUMN_NAME_CLASS_NAME,brandPublicity.getAclass_name());
            values.put(COLUMN_NAME_URL,brandPublicity.getUrl());

            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing.
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * 根据传进来的classname，取出数据
     */
    public ArrayList<BrandPublicity> selectByClassName(String className){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        ArrayList<BrandPublicity> brandPublicities = new ArrayList<>();
        // The class name is bound as a ? argument rather than spliced into the SQL text.
        String sql = "select * from " + TABLE_NAME + " where "+COLUMN_NAME_CLASS_NAME+" = ?";
        if (db.isOpen()) {
            Cursor cursor =  db.rawQuery(sql, new String[]{className});
            // Only the image path is copied into each record; id, class name and url keep
            // BrandPublicity's defaults. A class name with no rows gives an empty list.
            while (cursor.moveToNext()) {
                BrandPublicity brandPublicity = new BrandPublicity();
                String imagePath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_PATH));
                brandPublicity.setImagePath(imagePath);
                brandPublicities.add(brandPublicity);
            }
            cursor.close();
            db.close();
        }
        return brandPublicities;
    }
    public BrandPublicity selectById(int id){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        String sql = "select * from " + TABLE_NAME + " where "+COLUMN_NAME_ID+" = ?";

        if (db.isOpen()) {
            // rawQuery takes only string arguments, so the int id is converted to text.
            Cursor cursor =  db.rawQuery(sql, new String[]{id+""});
            // The first matching row is returned after the cursor and database are closed; later
            // matches are ignored, and no match returns null.
            while (cursor.moveToNext()) {
                BrandPublicity brandPublicity = new BrandPublicity();
                String imagePath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_PATH));
                String class_name =  cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CLASS_NAME));
                String url = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_URL));
                brandPublicity.setImagePath(imagePath);
                brandPublicity.setAclass_name(class_name);
                // The id comes from the argument, not from the row.
                brandPublicity.setId(id);
                brandPublicity.setUrl(url);
                cursor.close();
                db.close();
                return brandPublicity;
            }
            cursor.close();
            db.close();
        }
        return null;
    }

    public void updateGoodsById(BrandPublicity brandPublicity){
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        if (db.isOpen()) {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_IMAGE_PATH,brandPublicity.getImagePath());
            values.put(COLUMN_NAME_CLASS_NAME,brandPublicity.getAclass_name());
            values.put(COLUMN_NAME_URL,brandPublicity.getUrl());
            // The id is only the match key and is not among the values, so only path, class name
            // and url change; an unknown id updates no rows.
            db.update(TABLE_NAME,values,COLUMN_NAME_ID+" = ?",new String[]{brandPublicity.getId()+""});
            db.close();
        }
    }
    /**
     * Hands release of the database to the manager.
     */
    public void closeDB() {
        // 释放数据库资源
        sqLiteManager.closeDB();
    }
}
