/*
 * Stores the category list in the categoryList table and reads it back as flat lists or as a
 * two-level tree. Saving replaces the whole table and, as it does so, marks each row as a package
 * or non-package category from its name. All readers skip package rows. getMainCategorys returns
 * the rows whose parent id is 0 and, for each row flagged as having children, calls
 * getChildCategorys to attach its direct children. Each method obtains the database from
 * SQLiteManager and closes it before returning.
 */
package com.zalsalia.fireworksconvergence.tv.export.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.fireworksconvergence.tv.export.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.export.model.CategoryInfo;

import java.util.ArrayList;

public class CategoryListDBHelper {

    /**
     * 表名
     */
    public final static String TABLE_NAME = "categoryList";
    /**
     * 分类id
     */
    public final static String COLUMN_NAME_STCID = "stcId";
    /**
     * 分类名字
     */
    public final static String COLUMN_NAME_STCNAME = "stcName";
    /**
     * 分类父级id
     */
    public final static String COLUMN_NAME_PARENTID = "stc_parent_id";
    /**
     * 该分类是否存在子分类
     */
    public final static String COLUMN_NAME_IS_HAVE_CHILD = "is_have_child";
    /**
     * 是否是套餐商品
     */
    public final static String COLUMN_NAME_IS_PACKAGE = "isPackage";


    private SQLiteManager sqLiteManager;
    private Context context;

    public CategoryListDBHelper(Context context) {
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(context);
    }

    /**
     * 保存请求到的全部栏目列表
     */
    public void saveCategoryList(ArrayList<CategoryInfo> categoryInfoList){
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()){
            // The old rows are deleted before inserting, so the table always mirrors the latest
            // list passed in. An empty list leaves the table empty.
            String sql = "DELETE FROM categoryList";
            db.execSQL(sql);
            for (CategoryInfo categoryInfo : categoryInfoList){
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_STCID, categoryInfo.getStcId());
                values.put(COLUMN_NAME_STCNAME, categoryInfo.getStcName());
                values.put(COLUMN_NAME_PARENTID, categoryInfo.getStc_parent_id());
                values.put(COLUMN_NAME_IS_HAVE_CHILD, categoryInfo.getIsHaveChild());
                // The package flag is derived from the name prefix, for example "套餐单品A" gives 1
                // and any other name gives 0. A null stcName would throw here, after the delete
                // has already run.
                if (categoryInfo.getStcName().startsWith("套餐单品")){
                    values.put(COLUMN_NAME_IS_PACKAGE, 1);
                }else {
                    values.put(COLUMN_NAME_IS_PACKAGE, 0);
                }
                db.insert(TABLE_NAME, null, values);
            }
            db.close();
        }
    }

    /**
     * 获取单品目录
     * @return
     */
    public ArrayList<CategoryInfo> getCategoryListWithoutPackage(){
        //执行搜索操作
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();

        // Returns every non-package category from every level as one flat list. isHaveChild and
        // the children list are not set on these objects.
        String sql = "select * from categoryList where isPackage = ?";
        if (db.isOpen()){
            //执行语句,解析数据
            Cursor cursor = db.rawQuery(sql, new String[]{"0"});
            while (cursor.moveToNext()){
                CategoryInfo categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                int parentId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PARENTID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfo.setStc_parent_id(parentId);
                categoryInfos.add(categoryInfo);
            }

            cursor.close();
            db.close();

        }
        return categoryInfos;
    }
    /**
     * 获取主目录
     * @return
     */
    public ArrayList<CategoryInfo> getMainCategorys(){
        //执行搜索操作
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();

        String sql = "select * from categoryList where isPackage = ? and stc_parent_id = ?";
        if (db.isOpen()){
            //执行语句,解析数据
            Cursor cursor = db.rawQuery(sql, new String[]{"0", "0"});
            while (cursor.moveToNext()){
                CategoryInfo categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STCID));
                String stcName = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_STCNAME));
                int parentId = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PARENTID));
                int isHaveChild = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_HAVE_CHILD));
                //判断是否有子分类
                if (isHaveChild == 1){//有子分类
                    // Called while this cursor is still open; the nested lookup's close releases
                    // only the extra reference taken here, so the database stays open.
                    db.acquireReference();
                    // This nested lookup runs one query per parent that has children, while the
                    // outer cursor is still being iterated.
                    ArrayList<CategoryInfo> childCategoryList = getChildCategorys(stcId);
                    categoryInfo.setChildren(childCategoryList);
                }else {
                    categoryInfo.setChildren(new ArrayList<CategoryInfo>());
                }
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfo.setStc_parent_id(parentId);
                categoryInfos.add(categoryInfo);
            }

            cursor.close();
            db.close();

        }
        return categoryInfos;
    }

    /**
     * 获取子分类
     * @return
     */
    public ArrayList<CategoryInfo> getChildCategorys(int fatherCategoryId){
        //执行搜索操作
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<CategoryInfo> categoryInfos = new ArrayList<>();

        // Same query shape as getMainCategorys, but with the given parent id in place of 0.
        // Package rows are still excluded.
        String sql = "select * from categoryList where isPackage = ? and stc_parent_id = ?";
        if (db.isOpen()){
            //执行语句,解析数据
            Cursor cursor = db.rawQuery(sql, new String[]{"0", fatherCategoryId + ""});
            while (cursor.moveToNext()){
                CategoryInfo categoryInfo = new CategoryInfo();
                int stcId = cursor.getInt(cursor.getColumnIndex(
                        COLUMN_NAME_STCID));
                String stcName = cursor.getString(cursor.getColumnIndex(
                        COLUMN_NAME_STCNAME));
                int parentId = cursor.getInt(cursor.getColumnIndex(
                        COLUMN_NAME_PARENTID));
                categoryInfo.setStcId(stcId);
                categoryInfo.setStcName(stcName);
                categoryInfo.setStc_parent_id(parentId);
                // isHaveChild is forced to 0 whatever the stored column holds, and no
                // grandchildren are loaded, so the tree built by getMainCategorys is at most two
                // levels deep.
                categoryInfo.setIsHaveChild(0);
                categoryInfos.add(categoryInfo);
            }
            cursor.close();
            db.close();

        }
        return categoryInfos;
    }

    /**
     * Hands closing over to SQLiteManager.closeDB. The data methods above already close the
     * database object that each of them obtained.
     */
    public void closeDB(){
        sqLiteManager.closeDB();
    }

}
