/*
 * Keeps a store's category list in a SQLite table and reads it back either flat or as two levels.
 * Saving replaces the whole table and flags each category as a package or not by a name prefix,
 * and every read leaves out flagged rows. getMainCategorys returns top-level categories, meaning
 * parent id 0. For those marked as having children, it fills in the children through
 * getChildCategorys while its own cursor is still open, which is why it takes an extra database
 * reference before each nested call. Each data method closes the database before returning.
 */
package com.zalsalia.fireworksconvergence.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.fireworksconvergence.tv.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.model.CategoryInfo;

import java.util.ArrayList;

public class CategoryListDBHelper {
    public final static String TABLE_NAME = "categoryList";
    public final static String COLUMN_NAME_STCID = "stcId";
    public final static String COLUMN_NAME_STCNAME= "stcName";
    public final static String COLUMN_NAME_PARENTID = "stc_parent_id";
    public final static String COLUMN_NAME_IS_HAVE_CHILD = "is_have_child";
    public final static String COLUMN_NAME_IS_PACKAGE = "isPackage";

    private Context context;
    private SQLiteManager sqLiteManager;

    public CategoryListDBHelper(Context context) {
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(this.context);
    }

    /**
     * 保存类别
     */
    public void saveCategoryList(ArrayList<CategoryInfo> categoryList){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            // Old rows are deleted first, so the table holds only the list just passed; an empty
            // list leaves the table empty.
            db.execSQL("DELETE FROM " + TABLE_NAME);
            for (CategoryInfo categoryInfo : categoryList) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_STCID, categoryInfo.getStcId());
                values.put(COLUMN_NAME_STCNAME, categoryInfo.getStcName());
                values.put(COLUMN_NAME_PARENTID,categoryInfo.getStc_parent_id());
                // The child flag is stored as given; getMainCategorys treats only the value 1 as
                // having children.
                values.put(COLUMN_NAME_IS_HAVE_CHILD,categoryInfo.getIsHaveChild());
                // getStcName must not be null, because startsWith is called on it. Names starting
                // with this prefix get isPackage 1 and are left out of every read below; all
                // others get 0.
                if (categoryInfo.getStcName().startsWith("套餐单品")){
                    values.put(COLUMN_NAME_IS_PACKAGE,1);
                }else {
                    values.put(COLUMN_NAME_IS_PACKAGE,0);
                }
                // 将一条数据写入到表中
                db.insert(TABLE_NAME, null, values);
            }
            db.close();
        }
    }

    /**
     * 获取单类商品类型
     */
    public ArrayList<CategoryInfo> getCategoryListWithoutPackage(){
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where "+COLUMN_NAME_IS_PACKAGE+" = ?";
        if (db.isOpen()) {
            // Returns every non-package category at every level as one flat list; the children and
            // child flag of each entry are left unset.
            Cursor cursor =  db.rawQuery(sql, new String[]{0+""});
            while (cursor.moveToNext()) {
                CategoryInfo categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                int stc_parent_id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PARENTID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfo.setStc_parent_id(stc_parent_id);
                categoryInfos.add(categoryInfo);
            }
            cursor.close();
            db.close();
        }
        return categoryInfos;
    }

    /**
     * 获得主类商品类型
     */
    public ArrayList<CategoryInfo> getMainCategorys(){
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where "+COLUMN_NAME_IS_PACKAGE+" = ? and "+COLUMN_NAME_PARENTID+" = ?";
        if (db.isOpen()) {
            // Parent id 0 marks a top-level category, and 0 as the first value excludes packages.
            Cursor cursor =  db.rawQuery(sql, new String[]{"0","0"});
            while (cursor.moveToNext()) {
                CategoryInfo categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                int stc_parent_id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PARENTID));
                int isHaveChild = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_HAVE_CHILD));
                // For example, id 5 with flag 1 gets the non-package rows whose parent id is 5,
                // and any other flag gets an empty list, so children is never null here.
                if (isHaveChild == 1){
                    // The nested call's close releases only the extra reference taken here, so the
                    // database stays open for the outer cursor.
                    db.acquireReference();
                    ArrayList<CategoryInfo> childCategorys = getChildCategorys(stcId);
                    categoryInfo.setChildren(childCategorys);
                }else{
                    ArrayList<CategoryInfo> childCategorys = new ArrayList<>();
                    categoryInfo.setChildren(childCategorys);
                }
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfo.setStc_parent_id(stc_parent_id);
                categoryInfos.add(categoryInfo);
            }
            cursor.close();
            db.close();
        }
        return categoryInfos;
    }

    /**
     * 根据传进来的id，获得子分类的种类
     */
    public ArrayList<CategoryInfo> getChildCategorys(int id){
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where "+COLUMN_NAME_IS_PACKAGE+" = ? and "+COLUMN_NAME_PARENTID+" = ?";
        if (db.isOpen()) {
            // The id is bound as text, for example "5", and compared with the stored parent id.
            Cursor cursor =  db.rawQuery(sql, new String[]{0+"",""+id+""});
            while (cursor.moveToNext()) {
                CategoryInfo categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                int stc_parent_id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PARENTID));
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfo.setStc_parent_id(stc_parent_id);
                // Children are marked as childless without reading their stored flag, so the tree
                // is built only two levels deep.
                categoryInfo.setIsHaveChild(0);
                categoryInfos.add(categoryInfo);
            }
            cursor.close();
            db.close();
        }
        return categoryInfos;
    }

    /**
     * Hands release of the database to the shared manager.
     */
    public void closeDB() {
        // 释放数据库资源
        sqLiteManager.closeDB();
    }
}
