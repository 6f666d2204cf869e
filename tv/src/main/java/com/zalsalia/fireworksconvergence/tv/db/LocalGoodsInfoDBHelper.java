/*
 * Keeps a local copy of goods records in the localGoodsInfo SQLite table and rebuilds GoodsInfo
 * objects from its rows. Every public method gets a database from sqLiteManager, runs one
 * statement or query, and closes that database before it returns. The readers copy each cursor row
 * into a new GoodsInfo field by field, and AccountManager turns the attribute column back into a
 * list. The tag column supports a mark-and-sweep pass: saveGoodsInfo and updateTagById set it to
 * 1, updateAllTag sets every row to 0, and deleteGoodsMore removes the rows still at 0, so
 * updateAllTag has to run before the marking calls.
 */
package com.zalsalia.fireworksconvergence.tv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.fireworksconvergence.tv.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.model.GoodsAttribute;
import com.zalsalia.fireworksconvergence.tv.model.GoodsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances keep no open database or cursor between calls, so any method can be called in any
 * order on the same helper.
 */
public class LocalGoodsInfoDBHelper {

    private Context context;
    /**
     * The source of every database handle this class uses; it is set once in the constructor and
     * never replaced.
     */
    private SQLiteManager sqLiteManager;

    /**
     * Public because the SQL strings here are built by concatenating these names, and
     * deleteGoodsMore refers to them through the class name.
     */
    public static final String TABLE_NAME = "localGoodsInfo";

    public static final String COLUMN_NAME_GOODS_ID = "goods_id";
    public static final String COLUMN_NAME_GOODS_NAME = "goods_name";
    public static final String COLUMN_NAME_GOODS_PRICE = "goods_price";
    /**
     * Searched with a LIKE substring pattern in getGoodsByStcId, not with an equality test.
     */
    public static final String COLUMN_NAME_GOODS_STCID = "stcId";
    public static final String COLUMN_NAME_GOODS_CHANGE = "goods_volume_chang";
    public static final String COLUMN_NAME_GOODS_KUAN = "goods_volume_kuan";
    public static final String COLUMN_NAME_GOODS_GAO = "goods_volume_gao";
    public static final String COLUMN_NAME_GOODS_VOLUME = "goods_volume";
    /**
     * Holds the text that AccountManager.serializeGoodsAttributes returns; every reader passes it
     * back through deserializeGoodsAttributes.
     */
    public static final String COLUMN_NAME_GOODS_ATTRIBUTE = "goods_attr";
    public static final String COLUMN_NAME_GOODS_SERIAL = "goods_serial";
    public static final String COLUMN_NAME_GOODS_HANLIANG = "hanliang";
    public static final String COLUMN_NAME_GOODS_IMAGE = "goods_image";
    public static final String COLUMN_NAME_GOODS_VIDEO_URL = "video_url_super";
    public static final String COLUMN_NAME_GOODS_IMAGE_SIZE = "goods_image_size";
    public static final String COLUMN_NAME_GOODS_VIDEO_SIZE = "video_url_super_size";
    public static final String COLUMN_NAME_IMAGE_LOCAL_PATH = "imageLocalPath";
    public static final String COLUMN_NAME_VIDEO_LOCAL_PATH = "videoLocalPath";
    /**
     * Sweep marker: 1 means the row was inserted or re-marked since the last updateAllTag, and 0
     * means deleteGoodsMore will remove it.
     */
    public static final String COLUMN_NAME_TAG = "tag";
    public static final String COLUMN_NAME_PACKAGE_ID = "package_id";

    /**
     * The context is only used here to get the SQLiteManager; no database is opened until a method
     * runs.
     */
    public LocalGoodsInfoDBHelper(Context context) {
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(context);

    }

    /**
     * Removes every row, whatever its tag. If the database is not open, the method does nothing
     * and reports nothing.
     */
    public void clearGoods(){
        SQLiteDatabase database=sqLiteManager.getWritableDatabase();
        if (database.isOpen()) {

            String strDel="DELETE FROM "+TABLE_NAME;
            database.execSQL(strDel);
            database.close();

        }
    }

    /**
     * Inserts one new row and makes no check for an existing row with the same goods_id. Changing
     * a row that is already stored goes through updateGoodsById.
     */
    public void saveGoodsInfo(GoodsInfo goodsInfo){
        SQLiteDatabase database=sqLiteManager.getWritableDatabase();
        if (database.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_GOODS_ID,goodsInfo.getGoods_id());
            contentValues.put(COLUMN_NAME_GOODS_NAME,goodsInfo.getGoods_name());
            contentValues.put(COLUMN_NAME_GOODS_PRICE,goodsInfo.getGoods_price());
            contentValues.put(COLUMN_NAME_GOODS_STCID,goodsInfo.getGoods_stcids());
            contentValues.put(COLUMN_NAME_IMAGE_LOCAL_PATH,goodsInfo.getImageLocalPath());
            contentValues.put(COLUMN_NAME_VIDEO_LOCAL_PATH,goodsInfo.getVideoLocalPath());
            contentValues.put(COLUMN_NAME_GOODS_CHANGE,goodsInfo.getGoods_volume_chang());
            contentValues.put(COLUMN_NAME_GOODS_KUAN,goodsInfo.getGoods_volume_kuan());
            contentValues.put(COLUMN_NAME_GOODS_GAO,goodsInfo.getGoods_volume_gao());
            contentValues.put(COLUMN_NAME_GOODS_VOLUME,goodsInfo.getGoods_volume());
            contentValues.put(COLUMN_NAME_GOODS_SERIAL,goodsInfo.getGoods_serial());
            contentValues.put(COLUMN_NAME_GOODS_HANLIANG,goodsInfo.getHanliang());
            // If serializeGoodsAttributes throws an IOException, the attribute column is stored as an empty
            // string. Reading that row back then goes through deserializeGoodsAttributes with "".
            String serializedGoodsAttr="";
            try {
                serializedGoodsAttr = AccountManager.getInstance().serializeGoodsAttributes(goodsInfo.getGoods_attr());
            } catch (IOException e) {
                e.printStackTrace();
            }
            contentValues.put(COLUMN_NAME_GOODS_ATTRIBUTE,serializedGoodsAttr);
            contentValues.put(COLUMN_NAME_GOODS_IMAGE,goodsInfo.getGoods_image());
            contentValues.put(COLUMN_NAME_GOODS_VIDEO_URL,goodsInfo.getVideo_url_super());
            contentValues.put(COLUMN_NAME_GOODS_IMAGE_SIZE,goodsInfo.getGoods_image_size());
            contentValues.put(COLUMN_NAME_GOODS_VIDEO_SIZE,goodsInfo.getVideo_url_super_size());
            contentValues.put(COLUMN_NAME_GOODS_VIDEO_SIZE,goodsInfo.getVideo_url_super_size());
            // The tag is set to 1 on insert, so a new row survives the next deleteGoodsMore even
            // without a later updateTagById call.
            contentValues.put(COLUMN_NAME_TAG,1);
            contentValues.put(COLUMN_NAME_PACKAGE_ID,goodsInfo.getPackage_id());
            database.insert(TABLE_NAME,null,contentValues);
            database.close();

        }
    }

    /**
     * Returns every row whose stcId column contains stcId as a substring, in the order the cursor
     * returns them. The list is empty when nothing matches or the database is not open.
     */
    public ArrayList<GoodsInfo> getGoodsByStcId(String stcId){
        SQLiteDatabase database=sqLiteManager.getReadableDatabase();
        ArrayList<GoodsInfo> goodsInfos=new ArrayList<>();
        // The value is bound through "?" rather than joined into the SQL text, but any % or _
        // inside stcId still acts as a LIKE wildcard.
        String query_sql="select * from "+TABLE_NAME+" where "+COLUMN_NAME_GOODS_STCID+" like ?";
        if (database.isOpen()) {
            // Example: stcId "3" becomes the pattern "%3%", which matches stored values "3", "2,3"
            // and "13". An empty stcId gives "%%", which matches every non-null value, and a null
            // stcId becomes the literal text "%null%".
            Cursor cursor=database.rawQuery(query_sql,new String[]{"%"+stcId+"%"});
            while (cursor.moveToNext()){
                GoodsInfo goodsInfo=new GoodsInfo();
                // Columns are looked up by name on each row, so the order of columns in the table
                // does not matter to the readers.
                int id=cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                String goods_name=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_NAME));
                float goods_price=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_PRICE));
                String imageLocalPath=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_LOCAL_PATH));
                String videoLocalPath=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO_LOCAL_PATH));
                float goods_volume_chang=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_CHANGE));
                float goods_volume_kuan=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_KUAN));
                float goods_volume_gao=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_GAO));
                float goods_volume=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_VOLUME));
                String goods_serial=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_SERIAL));
                String hanliang=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_HANLIANG));
                String attr=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_ATTRIBUTE));
                // Stays null when deserialization throws, and the row is still added to the result
                // with a null attribute list.
                ArrayList<GoodsAttribute> goods_attr = null;
                try {
                    goods_attr = AccountManager.getInstance().deserializeGoodsAttributes(attr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                String image=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE));
                String video_url_super=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_URL));
                String image_size=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE_SIZE));
                String video_size=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_SIZE));
                String package_id=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_ID));

                goodsInfo.setGoods_id(id);
                goodsInfo.setGoods_name(goods_name);
                goodsInfo.setGoods_price(goods_price);
                // goods_stcids comes from the stored column, so a row in several categories keeps
                // all of them.
                goodsInfo.setGoods_stcids(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_STCID)));
                goodsInfo.setImageLocalPath(imageLocalPath);
                goodsInfo.setVideoLocalPath(videoLocalPath);
                goodsInfo.setGoods_volume_chang(goods_volume_chang);
                goodsInfo.setGoods_volume_kuan(goods_volume_kuan);
                goodsInfo.setGoods_volume_gao(goods_volume_gao);
                goodsInfo.setGoods_volume(goods_volume);
                goodsInfo.setGoods_attr(goods_attr);
                goodsInfo.setGoods_serial(goods_serial);
                goodsInfo.setHanliang(hanliang);
                goodsInfo.setGoods_image(image);
                goodsInfo.setVideo_url_super(video_url_super);
                goodsInfo.setGoods_image_size(image_size);
                goodsInfo.setVideo_url_super_size(video_size);
                goodsInfo.setPackage_id(package_id);
                goodsInfos.add(goodsInfo);
            }
            // The cursor is closed before the database, and both are closed only when the database
            // was open.
            cursor.close();
            database.close();
        }
        return goodsInfos;
    }

    /**
     * Substring match on the goods name. It has the same wildcard behaviour and returns an empty
     * list on no match as getGoodsByStcId.
     */
    public ArrayList<GoodsInfo> getGoodsByKeyword(String keyword){
        SQLiteDatabase database=sqLiteManager.getReadableDatabase();
        ArrayList<GoodsInfo> goodsInfos=new ArrayList<>();
        String query_sql="select * from "+TABLE_NAME+" where "+COLUMN_NAME_GOODS_NAME+" like ?";
        if (database.isOpen()) {
            // An empty keyword gives "%%", so every row with a non-null name is returned.
            Cursor cursor=database.rawQuery(query_sql,new String[]{"%"+keyword+"%"});
            while (cursor.moveToNext()){
                GoodsInfo goodsInfo=new GoodsInfo();
                int id=cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                String goods_name=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_NAME));
                float goods_price=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_PRICE));
                String goods_stcid=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_STCID));
                String imageLocalPath=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_LOCAL_PATH));
                String videoLocalPath=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO_LOCAL_PATH));
                float goods_volume_chang=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_CHANGE));
                float goods_volume_kuan=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_KUAN));
                float goods_volume_gao=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_GAO));
                float goods_volume=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_VOLUME));
                String goods_serial=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_SERIAL));
                String hanliang=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_HANLIANG));
                String attr=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_ATTRIBUTE));
                ArrayList<GoodsAttribute> goods_attr = null;
                try {
                    goods_attr = AccountManager.getInstance().deserializeGoodsAttributes(attr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                String image=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE));
                String video_url_super=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_URL));
                String image_size=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE_SIZE));
                String video_size=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_SIZE));
                String package_id=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_ID));

                goodsInfo.setGoods_id(id);
                goodsInfo.setGoods_name(goods_name);
                goodsInfo.setGoods_price(goods_price);
                goodsInfo.setGoods_stcids(goods_stcid);
                goodsInfo.setImageLocalPath(imageLocalPath);
                goodsInfo.setVideoLocalPath(videoLocalPath);
                goodsInfo.setGoods_volume_chang(goods_volume_chang);
                goodsInfo.setGoods_volume_kuan(goods_volume_kuan);
                goodsInfo.setGoods_volume_gao(goods_volume_gao);
                goodsInfo.setGoods_volume(goods_volume);
                goodsInfo.setGoods_attr(goods_attr);
                goodsInfo.setGoods_serial(goods_serial);
                goodsInfo.setHanliang(hanliang);
                goodsInfo.setGoods_image(image);
                goodsInfo.setVideo_url_super(video_url_super);
                goodsInfo.setGoods_image_size(image_size);
                goodsInfo.setVideo_url_super_size(video_size);
                goodsInfo.setPackage_id(package_id);
                goodsInfos.add(goodsInfo);
            }
            cursor.close();
            database.close();
        }
        return goodsInfos;

    }

    /**
     * Looks up a single row by goods_id and returns it as a GoodsInfo, or null.
     */
    public GoodsInfo getGoodsById(int goods_id){
        SQLiteDatabase database=sqLiteManager.getReadableDatabase();
        String query_sql="select * from "+TABLE_NAME+" where "+COLUMN_NAME_GOODS_ID+" = ?";
        if (database.isOpen()) {
            // The int id is bound as its decimal text, so 42 is bound as "42".
            Cursor cursor=database.rawQuery(query_sql,new String[]{goods_id+""});
            // Only the first matching row is read. If several rows share the id, the rest are
            // ignored.
            if (cursor.moveToNext()){
                GoodsInfo goodsInfo=new GoodsInfo();
                int id=cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                String goods_name=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_NAME));
                float goods_price=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_PRICE));
                String goods_stcid=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_STCID));
                String imageLocalPath=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_LOCAL_PATH));
                String videoLocalPath=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO_LOCAL_PATH));
                float goods_volume_chang=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_CHANGE));
                float goods_volume_kuan=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_KUAN));
                float goods_volume_gao=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_GAO));
                float goods_volume=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_VOLUME));
                String goods_serial=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_SERIAL));
                String hanliang=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_HANLIANG));
                String attr=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_ATTRIBUTE));
                ArrayList<GoodsAttribute> goods_attr = null;
                try {
                    goods_attr = AccountManager.getInstance().deserializeGoodsAttributes(attr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                String image=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE));
                String video_url_super=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_URL));
                String image_size=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE_SIZE));
                String video_size=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_SIZE));
                String package_id=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_ID));

                goodsInfo.setGoods_id(id);
                goodsInfo.setGoods_name(goods_name);
                goodsInfo.setGoods_price(goods_price);
                goodsInfo.setGoods_stcids(goods_stcid);
                goodsInfo.setImageLocalPath(imageLocalPath);
                goodsInfo.setVideoLocalPath(videoLocalPath);
                goodsInfo.setGoods_volume_chang(goods_volume_chang);
                goodsInfo.setGoods_volume_kuan(goods_volume_kuan);
                goodsInfo.setGoods_volume_gao(goods_volume_gao);
                goodsInfo.setGoods_volume(goods_volume);
                goodsInfo.setGoods_attr(goods_attr);
                goodsInfo.setGoods_serial(goods_serial);
                goodsInfo.setHanliang(hanliang);
                goodsInfo.setGoods_image(image);
                goodsInfo.setVideo_url_super(video_url_super);
                goodsInfo.setGoods_image_size(image_size);
                goodsInfo.setVideo_url_super_size(video_size);
                goodsInfo.setPackage_id(package_id);

                // This return path skips the closing calls below, so it closes the cursor and
                // database itself first.
                cursor.close();
                database.close();
                return goodsInfo;
            }
            cursor.close();
            database.close();
        }
        // Reached when no row matched or the database was not open.
        return null;

    }

    /**
     * Takes a comma-separated list of ids and returns the rows whose goods_id is among them. The
     * list is not reordered to follow the order of goods_ids.
     */
    public ArrayList<GoodsInfo> getGoodsByIds(String goods_ids){
        SQLiteDatabase database=sqLiteManager.getReadableDatabase();
        ArrayList<GoodsInfo> goodsInfos=new ArrayList<>();
        // goods_ids must not be null because split is called on it first. String.split drops
        // trailing empty pieces, so "3,5," gives ["3","5"].
        String[] ids=goods_ids.split(",");
        StringBuilder placeholders=new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            // Trimming lets " 3, 5" bind as "3" and "5" instead of values that keep their spaces.
            ids[i]=ids[i].trim();
            // Builds one placeholder per id. For "3, 5,8" the loop gives "?,?,?" and the query
            // becomes "... in (?,?,?)".
            placeholders.append(i==0?"?":",?");
        }
        String query_sql="select * from "+TABLE_NAME+" where "+COLUMN_NAME_GOODS_ID+" in ("+placeholders+")";
        if (database.isOpen()) {
            // The trimmed ids array is passed directly as the bind arguments, so its length always
            // matches the number of placeholders. An id repeated in the input still returns its
            // row only once.
            Cursor cursor=database.rawQuery(query_sql,ids);
            while (cursor.moveToNext()){
                GoodsInfo goodsInfo=new GoodsInfo();
                int id=cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                String goods_name=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_NAME));
                float goods_price=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_PRICE));
                String goods_stcid=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_STCID));
                String imageLocalPath=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_LOCAL_PATH));
                String videoLocalPath=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO_LOCAL_PATH));
                float goods_volume_chang=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_CHANGE));
                float goods_volume_kuan=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_KUAN));
                float goods_volume_gao=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_GAO));
                float goods_volume=cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_VOLUME));
                String goods_serial=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_SERIAL));
                String hanliang=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_HANLIANG));
                String attr=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_ATTRIBUTE));
                ArrayList<GoodsAttribute> goods_attr = null;
                try {
                    goods_attr = AccountManager.getInstance().deserializeGoodsAttributes(attr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                String image=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE));
                String video_url_super=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_URL));
                String image_size=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE_SIZE));
                String video_size=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_SIZE));
                String package_id=cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_ID));

                goodsInfo.setGoods_id(id);
                goodsInfo.setGoods_name(goods_name);
                goodsInfo.setGoods_price(goods_price);
                goodsInfo.setGoods_stcids(goods_stcid);
                goodsInfo.setImageLocalPath(imageLocalPath);
                goodsInfo.setVideoLocalPath(videoLocalPath);
                goodsInfo.setGoods_volume_chang(goods_volume_chang);
                goodsInfo.setGoods_volume_kuan(goods_volume_kuan);
                goodsInfo.setGoods_volume_gao(goods_volume_gao);
                goodsInfo.setGoods_volume(goods_volume);
                goodsInfo.setGoods_attr(goods_attr);
                goodsInfo.setGoods_serial(goods_serial);
                goodsInfo.setHanliang(hanliang);
                goodsInfo.setGoods_image(image);
                goodsInfo.setVideo_url_super(video_url_super);
                goodsInfo.setGoods_image_size(image_size);
                goodsInfo.setVideo_url_super_size(video_size);
                goodsInfo.setPackage_id(package_id);

                goodsInfos.add(goodsInfo);
            }
            cursor.close();
            database.close();
        }
        return goodsInfos;

    }

    /**
     * Overwrites the row whose goods_id equals goodsInfo's id. The tag and package_id columns are
     * not in the values, so they keep their stored contents.
     */
    public void updateGoodsById(GoodsInfo goodsInfo){
        SQLiteDatabase database=sqLiteManager.getReadableDatabase();
        if (database.isOpen()) {

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_GOODS_ID,goodsInfo.getGoods_id());
            contentValues.put(COLUMN_NAME_GOODS_NAME,goodsInfo.getGoods_name());
            contentValues.put(COLUMN_NAME_GOODS_PRICE,goodsInfo.getGoods_price());
            contentValues.put(COLUMN_NAME_GOODS_STCID,goodsInfo.getGoods_stcids());
            contentValues.put(COLUMN_NAME_IMAGE_LOCAL_PATH,goodsInfo.getImageLocalPath());
            contentValues.put(COLUMN_NAME_VIDEO_LOCAL_PATH,goodsInfo.getVideoLocalPath());
            contentValues.put(COLUMN_NAME_GOODS_CHANGE,goodsInfo.getGoods_volume_chang());
            contentValues.put(COLUMN_NAME_GOODS_KUAN,goodsInfo.getGoods_volume_kuan());
            contentValues.put(COLUMN_NAME_GOODS_GAO,goodsInfo.getGoods_volume_gao());
            contentValues.put(COLUMN_NAME_GOODS_VOLUME,goodsInfo.getGoods_volume());
            contentValues.put(COLUMN_NAME_GOODS_SERIAL,goodsInfo.getGoods_serial());
            contentValues.put(COLUMN_NAME_GOODS_HANLIANG,goodsInfo.getHanliang());
            // A serialization failure stores an empty string here, the same as in saveGoodsInfo.
            String serializedGoodsAttr="";
            try {
                serializedGoodsAttr = AccountManager.getInstance().serializeGoodsAttributes(goodsInfo.getGoods_attr());
            } catch (IOException e) {
                e.printStackTrace();
            }
            contentValues.put(COLUMN_NAME_GOODS_ATTRIBUTE,serializedGoodsAttr);
            contentValues.put(COLUMN_NAME_GOODS_IMAGE,goodsInfo.getGoods_image());
            contentValues.put(COLUMN_NAME_GOODS_VIDEO_URL,goodsInfo.getVideo_url_super());
            contentValues.put(COLUMN_NAME_GOODS_IMAGE_SIZE,goodsInfo.getGoods_image_size());
            contentValues.put(COLUMN_NAME_GOODS_VIDEO_SIZE,goodsInfo.getVideo_url_super_size());
            // If no row has this id, nothing changes and no row is inserted.
            database.update(TABLE_NAME,contentValues,COLUMN_NAME_GOODS_ID+" = ?",new String[]{goodsInfo.getGoods_id()+""});
            database.close();
        }
    }

    /**
     * First step of a sweep: it sets every row's tag to 0. Rows not marked again through
     * updateTagById or saveGoodsInfo are then removed by deleteGoodsMore.
     */
    public void updateAllTag(){
        SQLiteDatabase database=sqLiteManager.getReadableDatabase();
        if (database.isOpen()) {

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_TAG,0);
            database.update(TABLE_NAME,contentValues,null,null);
            database.close();
        }
    }
    /**
     * Only goodsInfo's goods_id is read. The matching row's tag is set back to 1 so the next
     * deleteGoodsMore keeps it.
     */
    public void updateTagById(GoodsInfo goodsInfo){
        SQLiteDatabase database=sqLiteManager.getReadableDatabase();
        if (database.isOpen()) {

            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_TAG,1);
            database.update(TABLE_NAME,contentValues,COLUMN_NAME_GOODS_ID+" = ?",new String[]{goodsInfo.getGoods_id()+""});
            database.close();
        }
    }
    /**
     * Collects the rows whose tag is 0. Only goods_id is filled in each GoodsInfo; every other
     * field keeps the value a new GoodsInfo starts with.
     */
    private List<GoodsInfo> getGoodsOfServerNotExits(){
        SQLiteDatabase database=sqLiteManager.getReadableDatabase();
        ArrayList<GoodsInfo> goodsInfos=new ArrayList<>();
        String query_sql="select * from "+TABLE_NAME+" where "+COLUMN_NAME_TAG+" = ?";
        if (database.isOpen()) {
            // The tag is bound as the text "0", which matches the 0 written by updateAllTag.
            Cursor cursor=database.rawQuery(query_sql,new String[]{"0"});
            while (cursor.moveToNext()){
                GoodsInfo goodsInfo=new GoodsInfo();
                int id=cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                goodsInfo.setGoods_id(id);
                goodsInfos.add(goodsInfo);
            }
            cursor.close();
            database.close();
        }
        return goodsInfos;
    }
    // Deletes every goods row whose tag is still 0
    public void deleteGoodsMore(){
        // The helper closes its own database before this method opens a writable one below.
        List<GoodsInfo> goodsInfos=getGoodsOfServerNotExits();
        // Without this return an empty list would leave temp as "(", the substring would cut it to
        // "" and the statement would end in "in )", which is invalid SQL.
        if (goodsInfos.size()==0) return;
        String temp="(";
        // Example: ids 3 and 5 build "(3,5," here. The substring then drops the final comma and
        // the closing bracket gives "(3,5)".
        for (int i = 0; i < goodsInfos.size(); i++) {
            temp+=(goodsInfos.get(i).getGoods_id()+",");
        }
        temp=temp.substring(0,temp.length()-1);
        temp+=")";
        SQLiteDatabase database=sqLiteManager.getWritableDatabase();
        // The ids are joined into the SQL text instead of being bound. They come from getInt, so
        // the list holds only integer text.
        String del_sql="delete from "+ LocalGoodsInfoDBHelper.TABLE_NAME+" where "+LocalGoodsInfoDBHelper.COLUMN_NAME_GOODS_ID+" in "+temp;
        if (database.isOpen()) {
            database.execSQL(del_sql);
            database.close();
        }
    }

    /**
     * Closes the database through sqLiteManager. The other methods already close their own handle,
     * so this is only needed for a handle still held by the manager.
     */
    public void closeDB(){
        sqLiteManager.closeDB();
    }

}
