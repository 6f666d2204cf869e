/*
 * Reads and writes rows of the brandPublicity SQLite table through a database obtained from
 * SQLiteManager. Each row holds an id, an image path, a class name and a URL. Writes copy
 * BrandPublicity getters into ContentValues keyed by the column constants, and reads copy cursor
 * columns back through the setters. Each data method obtains the database, checks that it is open,
 * does one operation and closes it before returning, so callers hold no database between calls and
 * need no particular call order.
 */
package com.zalsalia.fireworksconvergence.tv.export.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.fireworksconvergence.tv.export.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.export.model.BrandPublicity;

import java.util.ArrayList;

public class BrandPublicityDBHelper {

    /**
     * These constants name the table and its columns for inserts, updates and cursor lookups, so
     * they must match the table's actual schema.
     */
    public final static String TABLE_NAME = "brandPublicity";

    public final static String COLUMN_NAME_ID = "id";

    public final static String COLUMN_NAME_IMAGE_PATH = "imagePath";

    public final static String COLUMN_NAME_CLASS_NAME = "class_name";

    public final static String COLUMN_NAME_URL = "url";

    private SQLiteManager sqLiteManager;
    private Context context;

    public BrandPublicityDBHelper(Context context) {
        this.context = context;
        // The helper keeps only the manager and opens a database per call, not once here.
        sqLiteManager = SQLiteManager.getInstance(context);
    }

    /**
     * 清空数据
     *
     */
    public void clearData(){
        // If the database is not open, the method returns without deleting anything and without
        // reporting it.
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()){
            String sql = "DELETE FROM brandPublicity";
            db.execSQL(sql);
            db.close();
        }
    }

    /**
     * 保存品牌宣传专区的数据
     * @param brandPublicity
     */
    public void saveBrandPublicity(BrandPublicity brandPublicity){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if(db.isOpen()){
            ContentValues values = new ContentValues();
            // The id is taken from the object rather than generated here, so selectById and
            // updateGoodsById can later find the row by that same id.
            values.put(COLUMN_NAME_ID, brandPublicity.getId());
            values.put(COLUMN_NAME_IMAGE_PATH, brandPublicity.getImagePath());
            values.put(COLUMN_NAME_CLASS_NAME, brandPublicity.getAclass_name());
            values.put(COLUMN_NAME_URL, brandPublicity.getUrl());
            db.insert(TABLE_NAME, null, values);
            db.close();
        }
    }

    /**
     * 通过class_name来查询图片信息
     * @param class_name
     * @return
     */
    public ArrayList<BrandPublicity> selectByClassName(String class_name){
        //执行搜索操作
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        // The list is created before the open check, so a closed database yields an empty list,
        // not null.
        ArrayList<BrandPublicity> brandPublicityList = new ArrayList<>();

        String sql = "select * from brandPublicity where class_name = ?";
        if (db.isOpen()){
            //执行语句,解析数据
            Cursor cursor = db.rawQuery(sql, new String[]{class_name});
            // Only the image path is copied into each result, so id, class name and URL stay at
            // BrandPublicity's defaults. Callers that need them must use selectById.
            while (cursor.moveToNext()){
                BrandPublicity brandPublicity = new BrandPublicity();
                String imagePath = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_IMAGE_PATH));
                brandPublicity.setImagePath(imagePath);
                brandPublicityList.add(brandPublicity);
            }
            cursor.close();
            db.close();
        }
        return brandPublicityList;
    }

    /**
     * Returns the first row whose id matches, with all four fields filled in, or null when no row
     * matches or the database is not open.
     */
    public BrandPublicity selectById(int id){
        //执行搜索操作
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();

        String sql = "select * from brandPublicity where id = ?";
        if (db.isOpen()){
            //执行语句,解析数据
            Cursor cursor = db.rawQuery(sql, new String[]{id + ""});
            if (cursor.moveToNext()){
                BrandPublicity brandPublicity = new BrandPublicity();
                String imagePath = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_IMAGE_PATH));
                String class_name = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_CLASS_NAME));
                String url = cursor.getString(cursor.
                        getColumnIndex(COLUMN_NAME_URL));
                brandPublicity.setImagePath(imagePath);
                brandPublicity.setAclass_name(class_name);
                brandPublicity.setId(id);
                brandPublicity.setUrl(url);
                // The cursor and database are closed on this path before the early return, and
                // again below for the no-match path, so neither path leaves them open.
                cursor.close();
                db.close();
                return brandPublicity;
            }
            cursor.close();
            db.close();
        }
        return null;
    }

    /**
     * 通过每个图片的唯一id修改该条品牌宣传数据
     * @param brandPublicity
     */
    public void updateGoodsById(BrandPublicity brandPublicity){
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        if (db.isOpen()){
            ContentValues values = new ContentValues();
            // The id is used only in the WHERE clause and is never written, so a row's id cannot
            // change here. If no row matches, nothing is updated and no row is inserted.
            values.put(COLUMN_NAME_IMAGE_PATH, brandPublicity.getImagePath());
            values.put(COLUMN_NAME_CLASS_NAME, brandPublicity.getAclass_name());
            values.put(COLUMN_NAME_URL, brandPublicity.getUrl());
            db.update(TABLE_NAME, values, "id = ?", new String[]{brandPublicity.getId() + ""});
            db.close();
        }
    }

    /**
     * Hands closing over to SQLiteManager.closeDB. Each data method has already closed the
     * database object that it obtained.
     */
    public void closeDB(){
        sqLiteManager.closeDB();
    }
}
