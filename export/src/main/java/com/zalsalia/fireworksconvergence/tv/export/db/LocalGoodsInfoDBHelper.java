/*
 * Keeps product records in one SQLite table and moves them between that table and GoodsInfo
 * objects, with every database handle obtained from an SQLiteManager instance. Writes copy
 * GoodsInfo getters into ContentValues and turn the attribute list into a string through
 * AccountManager; reads rebuild a GoodsInfo from each cursor row and turn that string back into a
 * list the same way. A tag column drives a sync pass: updateAllTag sets every row to 0,
 * saveGoodsInfo and updateTagById set rows to 1, and deleteGoodsMore removes the rows still at 0,
 * so those calls must run in that order for the pass to keep the right products. Each query or
 * write method opens a database from the manager and closes it again inside its isOpen branch.
 */
package com.zalsalia.fireworksconvergence.tv.export.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalsalia.fireworksconvergence.tv.export.manager.AccountManager;
import com.zalsalia.fireworksconvergence.tv.export.manager.SQLiteManager;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsAttribute;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds only the context and the manager handle; all product state lives in the table, so separate
 * helper objects see the same rows.
 */
public class LocalGoodsInfoDBHelper {
    //本地商品详情

    public static final String TABLE_NAME = "localGoodsInfo";
    public static final String COLUMN_NAME_GOODS_ID = "goods_id";//商品id
    public static final String COLUMN_NAME_GOODS_NAME = "goods_name";//商品名称
    public static final String COLUMN_NAME_GOODS_PRICE = "goods_price";//商品价格
    /**
     * Queried with a substring LIKE in getGoodsByStcId, so the stored text may hold several
     * category ids.
     */
    public static final String COLUMN_NAME_GOODS_STCID = "stcId";     //商品的所属分类
    public static final String COLUMN_NAME_IMAGE_LOCAL_PATH = "imageLocalPath"; //商品的图片下载到本地的位置
    public static final String COLUMN_NAME_VIDEO_LOCAL_PATH = "videoLocalPath";//商品的视频下载到本地的位置
    public static final String COLUMN_NAME_GOODS_CHANGE = "goods_volume_chang";//商品体积尺寸：长
    public static final String COLUMN_NAME_GOODS_KUAN = "goods_volume_kuan"; //商品体积尺寸：宽
    public static final String COLUMN_NAME_GOODS_GAO = "goods_volume_gao"; //商品体积尺寸：高
    public static final String COLUMN_NAME_GOODS_VOLUME = "goods_volume";//商品体积
    public static final String COLUMN_NAME_GOODS_WEIGHT = "weight";//商品重量
    public static final String COLUMN_NAME_GOODS_SERIAL = "goods_serial";//商品编号
    public static final String COLUMN_NAME_GOODS_HANLIANG = "hanliang";//商品体积含量
    public static final String COLUMN_NAME_GOODS_ATTRIBUTE = "goods_attr";//商品属性
    public static final String COLUMN_NAME_GOODS_IMAGE = "goods_image";//商品图片
    public static final String COLUMN_NAME_GOODS_VIDEO_URL = "video_url_super";//商品视频
    public static final String COLUMN_NAME_GOODS_IMAGE_SIZE = "goods_image_size";//商品图片的文件大小
    public static final String COLUMN_NAME_GOODS_VIDEO_SIZE = "video_url_super_size";//商品视频的文件大小
    /**
     * Written and read back as plain text with no conversion.
     */
    public static final String COLUMN_NAME_GOODS_EFFECT = "goods_effect";
    /**
     * Written and read back as plain text with no conversion.
     */
    public static final String COLUMN_NAME_GOODS_JINGLE = "goods_jingle";
    public static final String COLUMN_NAME_TAG = "tag";//同步完服务器，判断有哪些物品删除了（没问题的给打上标记1，不存在的就是没有标记，删除不存在的就行了）
    public static final String COLUMN_NAME_PACKAGE_ID = "package_id";//关联商品的数据标识
    public static final String COLUMN_NAME_TONGGUI = "tonggui";//关联商品的货码
    /**
     * The list queries sort by this column descending, then by goods_id descending to break ties.
     */
    public static final String COLUMN_NAME_SORT_VALUES = "order_values";
    public static final String COLUMN_NAME_CUSTOM_ITEM = "custom_item";
    /**
     * Source of every database handle used here and the target of closeDB.
     */
    private SQLiteManager sqLiteManager;
    private Context context;

    /**
     * Only stores the context and fetches the manager; the database itself is not opened until a
     * method asks for it.
     */
    public LocalGoodsInfoDBHelper(Context context){
        this.context = context;
        sqLiteManager = SQLiteManager.getInstance(context);
    }

    //清空商品数据
    public void clearGoods() {
        // Removes every row in one statement, whatever its tag, so a later deleteGoodsMore has
        // nothing left to remove.
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            String sql = "DELETE FROM " + TABLE_NAME;
            db.execSQL(sql);
            db.close();
        }
    }

    //保存商品详情信息
    public void saveGoodsInfo(GoodsInfo goodsInfo) {
        // Inserts a new row on each call; nothing here looks for an existing row with the same
        // goods_id, so a repeated save is handled by whatever constraints the table definition
        // has.
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        if (db.isOpen()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COLUMN_NAME_GOODS_ID, goodsInfo.getGoods_id());
            contentValues.put(COLUMN_NAME_GOODS_NAME, goodsInfo.getGoods_name());
            contentValues.put(COLUMN_NAME_GOODS_PRICE, goodsInfo.getGoods_price());
            contentValues.put(COLUMN_NAME_GOODS_STCID, goodsInfo.getGoods_stcids());
            contentValues.put(COLUMN_NAME_IMAGE_LOCAL_PATH, goodsInfo.getImageLocalPath());
            contentValues.put(COLUMN_NAME_VIDEO_LOCAL_PATH, goodsInfo.getVideoLocalPath());
            contentValues.put(COLUMN_NAME_GOODS_CHANGE, goodsInfo.getGoods_volume_chang());
            contentValues.put(COLUMN_NAME_GOODS_KUAN, goodsInfo.getGoods_volume_kuan());
            contentValues.put(COLUMN_NAME_GOODS_GAO, goodsInfo.getGoods_volume_gao());
            contentValues.put(COLUMN_NAME_GOODS_VOLUME, goodsInfo.getGoods_volume());
            contentValues.put(COLUMN_NAME_GOODS_WEIGHT, goodsInfo.getWeight());
            contentValues.put(COLUMN_NAME_GOODS_SERIAL, goodsInfo.getGoods_serial());
            contentValues.put(COLUMN_NAME_GOODS_HANLIANG, goodsInfo.getHanliang());
            // If attribute serialization throws an IOException, an empty string is stored. Readers
            // then get whatever deserializeGoodsAttributes returns for "", or null if that call throws.
            String goods_attr = "";
            try {
                goods_attr = AccountManager.getInstance().serializeGoodsAttributes(goodsInfo.getGoods_attr());
            } catch (IOException e) {
                e.printStackTrace();
            }
            contentValues.put(COLUMN_NAME_GOODS_ATTRIBUTE, goods_attr);
            contentValues.put(COLUMN_NAME_GOODS_IMAGE, goodsInfo.getGoods_image());
            contentValues.put(COLUMN_NAME_GOODS_VIDEO_URL, goodsInfo.getVideo_url_super());
            contentValues.put(COLUMN_NAME_GOODS_IMAGE_SIZE, goodsInfo.getGoods_image_size());
            contentValues.put(COLUMN_NAME_GOODS_VIDEO_SIZE, goodsInfo.getVideo_url_super_size());
            contentValues.put(COLUMN_NAME_GOODS_VIDEO_SIZE, goodsInfo.getVideo_url_super_size());
            // A freshly saved product is marked present, so a deleteGoodsMore run after
            // updateAllTag keeps it.
            contentValues.put(COLUMN_NAME_TAG, 1);
            contentValues.put(COLUMN_NAME_PACKAGE_ID, goodsInfo.getPackage_id());
            contentValues.put(COLUMN_NAME_TONGGUI, goodsInfo.getTonggui());
            contentValues.put(COLUMN_NAME_SORT_VALUES, goodsInfo.getOrder_values());
            contentValues.put(COLUMN_NAME_CUSTOM_ITEM, goodsInfo.getCustom_item());
            contentValues.put(COLUMN_NAME_GOODS_EFFECT,goodsInfo.getGoods_effect());
            contentValues.put(COLUMN_NAME_GOODS_JINGLE,goodsInfo.getGoods_jingle());

            // The row id returned by insert is not checked, so a failed insert gives no sign to
            // the caller.
            db.insert(TABLE_NAME, null, contentValues);
            db.close();
        }
    }

    //通过分类id获取所有信息
    public ArrayList<GoodsInfo> getGoodsByStcId(String stcId, ArrayList<GoodsInfo> goodsList) {
        // A null list is replaced by a new one, so the method always returns a non-null list.
        if (goodsList == null)
            goodsList = new ArrayList<>();
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        // The category is matched as a substring: stcId "12" becomes "%12%" and matches stored
        // values such as "12", "112,5" or "3,12", so short ids can match longer ones. Results come
        // highest order_values first, equal values ordered by larger goods_id first.
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_GOODS_STCID + " like ?" + " order by " + COLUMN_NAME_SORT_VALUES
                + " desc , " + COLUMN_NAME_GOODS_ID + " desc";
        // If the database is not open, the list is returned unchanged without any query.
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery(sql, new String[]{"%" + stcId + "%"});
            while (cursor.moveToNext()) {
                GoodsInfo goodsInfo = new GoodsInfo();
                // Column positions are looked up by name for every row, so the read does not
                // depend on the table's column order.
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_NAME));
                // Price, the three dimensions, volume and weight are all read back as float.
                float price = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_PRICE));
                String imagelocalpath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_LOCAL_PATH));
                String videolocalpath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO_LOCAL_PATH));
                float goodsChange = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_CHANGE));
                float goodsKuan = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_KUAN));
                float goodsGao = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_GAO));
                float goodsVolume = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_VOLUME));
                float weight = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_WEIGHT));
                String serial = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_SERIAL));
                String hanliang = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_HANLIANG));
                String attr = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_ATTRIBUTE));
                ArrayList<GoodsAttribute> attributeList = null;
                try {
                    // If deserialization throws either exception, attributeList stays null, so the
                    // returned item carries a null attribute list rather than an empty one.
                    attributeList = AccountManager.getInstance().deserializeGoodsAttributes(attr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                String image = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE));
                String video = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_URL));
                String imagesize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE_SIZE));
                String videosize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_SIZE));
                String packageId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_ID));
                String tonggui = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TONGGUI));
                // order_values is read as an int, the same column the query sorts on.
                int order_values = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SORT_VALUES));
                String custom_item = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_ITEM));
                String goods_effect = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_EFFECT));
                String goods_jingle = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_JINGLE));
                goodsInfo.setGoods_id(id);
                goodsInfo.setGoods_name(name);
                goodsInfo.setGoods_price(price);
                // Every returned item carries the category text stored in its row.
                goodsInfo.setGoods_stcids(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_STCID)));
                goodsInfo.setImageLocalPath(imagelocalpath);
                goodsInfo.setVideoLocalPath(videolocalpath);
                goodsInfo.setGoods_volume_chang(goodsChange);
                goodsInfo.setGoods_volume_kuan(goodsKuan);
                goodsInfo.setGoods_volume_gao(goodsGao);
                goodsInfo.setGoods_volume(goodsVolume);
                goodsInfo.setGoods_attr(attributeList);
                goodsInfo.setGoods_serial(serial);
                goodsInfo.setHanliang(hanliang);
                goodsInfo.setGoods_image(image);
                goodsInfo.setVideo_url_super(video);
                goodsInfo.setGoods_image_size(imagesize);
                goodsInfo.setVideo_url_super_size(videosize);
                goodsInfo.setPackage_id(packageId);
                goodsInfo.setTonggui(tonggui);
                goodsInfo.setOrder_values(order_values);
                goodsInfo.setCustom_item(custom_item);
                goodsInfo.setGoods_effect(goods_effect);
                goodsInfo.setGoods_jingle(goods_jingle);
                goodsInfo.setWeight(weight);
                goodsList.add(goodsInfo);
            }
            // The cursor is closed before its database; both are closed only after every row has
            // been copied out.
            cursor.close();
            db.close();
        }
        return goodsList;
    }

    //通过关键字搜索商品结果
    public ArrayList<GoodsInfo> getGoodsByKeyword(String keyword) {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<GoodsInfo> goodsList = new ArrayList<>();
        // The same pattern is bound to both placeholders, so a product is returned when either its
        // name or its serial contains the keyword; for example "A1" matches serial "XA10".
        // SQLite's LIKE ignores case for ASCII letters.
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_GOODS_NAME + " like ? or "+COLUMN_NAME_GOODS_SERIAL +" like ? order by "
                +COLUMN_NAME_SORT_VALUES+" desc , "+COLUMN_NAME_GOODS_ID+" desc";
        if (db.isOpen()) {
            // An empty keyword gives "%%", which matches every row whose name or serial is not
            // null.
            Cursor cursor = db.rawQuery(sql, new String[]{"%" + keyword + "%","%" + keyword + "%"});
            while (cursor.moveToNext()) {
                GoodsInfo goodsInfo = new GoodsInfo();
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_NAME));
                float price = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_PRICE));
                String stcId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_STCID));
                String imagelocalpath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_LOCAL_PATH));
                String videolocalpath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO_LOCAL_PATH));
                float goodsChange = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_CHANGE));
                float goodsKuan = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_KUAN));
                float goodsGao = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_GAO));
                float goodsVolume = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_VOLUME));
                float weight = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_WEIGHT));
                String serial = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_SERIAL));
                String hanliang = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_HANLIANG));
                // The attribute string is turned back into a list exactly as in getGoodsByStcId,
                // with the same null result on failure.
                String attr = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_ATTRIBUTE));
                ArrayList<GoodsAttribute> attributeList = null;
                try {
                    attributeList = AccountManager.getInstance().deserializeGoodsAttributes(attr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                String image = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE));
                String video = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_URL));
                String imagesize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE_SIZE));
                String videosize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_SIZE));
                String packageId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_ID));
                String tonggui = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TONGGUI));
                int order_values = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SORT_VALUES));
                String custom_item = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_ITEM));
                String goods_effect = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_EFFECT));
                String goods_jingle = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_JINGLE));
                goodsInfo.setGoods_id(id);
                goodsInfo.setGoods_name(name);
                goodsInfo.setGoods_price(price);
                goodsInfo.setGoods_stcids(stcId);
                goodsInfo.setImageLocalPath(imagelocalpath);
                goodsInfo.setVideoLocalPath(videolocalpath);
                goodsInfo.setGoods_volume_chang(goodsChange);
                goodsInfo.setGoods_volume_kuan(goodsKuan);
                goodsInfo.setGoods_volume_gao(goodsGao);
                goodsInfo.setGoods_volume(goodsVolume);
                goodsInfo.setGoods_attr(attributeList);
                goodsInfo.setGoods_serial(serial);
                goodsInfo.setHanliang(hanliang);
                goodsInfo.setGoods_image(image);
                goodsInfo.setVideo_url_super(video);
                goodsInfo.setGoods_image_size(imagesize);
                goodsInfo.setVideo_url_super_size(videosize);
                goodsInfo.setPackage_id(packageId);
                goodsInfo.setTonggui(tonggui);
                goodsInfo.setGoods_effect(goods_effect);
                goodsInfo.setCustom_item(custom_item);
                goodsInfo.setOrder_values(order_values);
                goodsInfo.setGoods_jingle(goods_jingle);
                goodsInfo.setWeight(weight);
                goodsList.add(goodsInfo);
            }
            cursor.close();
            db.close();
        }
        return goodsList;
    }

    //通过商品id获取商品信息
    public GoodsInfo getGoodsById(int goods_id) {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_GOODS_ID + " = ?";
        if (db.isOpen()) {
            // The int id is bound as text, as rawQuery only accepts string arguments.
            Cursor cursor = db.rawQuery(sql, new String[]{goods_id + ""});
            // Only the first matching row is read; any further rows with the same id are ignored.
            if (cursor.moveToNext()) {
                GoodsInfo goodsInfo = new GoodsInfo();
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_NAME));
                float price = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_PRICE));
                String stcId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_STCID));
                String imagelocalpath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_LOCAL_PATH));
                String videolocalpath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO_LOCAL_PATH));
                float goodsChange = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_CHANGE));
                float goodsKuan = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_KUAN));
                float goodsGao = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_GAO));
                float goodsVolume = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_VOLUME));
                float weight = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_WEIGHT));
                String serial = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_SERIAL));
                String hanliang = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_HANLIANG));
                String attr = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_ATTRIBUTE));
                ArrayList<GoodsAttribute> attributeList = null;
                try {
                    attributeList = AccountManager.getInstance().deserializeGoodsAttributes(attr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                String image = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE));
                String video = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_URL));
                String imagesize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE_SIZE));
                String videosize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_SIZE));
                String packageId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_ID));
                String tonggui = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TONGGUI));
                int order_values = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SORT_VALUES));
                String custom_item = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_ITEM));
                String goods_effect = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_EFFECT));
                String goods_jingle = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_JINGLE));
                goodsInfo.setGoods_id(id);
                goodsInfo.setGoods_name(name);
                goodsInfo.setGoods_price(price);
                goodsInfo.setGoods_stcids(stcId);
                goodsInfo.setImageLocalPath(imagelocalpath);
                goodsInfo.setVideoLocalPath(videolocalpath);
                goodsInfo.setGoods_volume_chang(goodsChange);
                goodsInfo.setGoods_volume_kuan(goodsKuan);
                goodsInfo.setGoods_volume_gao(goodsGao);
                goodsInfo.setGoods_volume(goodsVolume);
                goodsInfo.setGoods_attr(attributeList);
                goodsInfo.setGoods_serial(serial);
                goodsInfo.setHanliang(hanliang);
                goodsInfo.setGoods_image(image);
                goodsInfo.setVideo_url_super(video);
                goodsInfo.setGoods_image_size(imagesize);
                goodsInfo.setVideo_url_super_size(videosize);
                goodsInfo.setPackage_id(packageId);
                goodsInfo.setTonggui(tonggui);
                goodsInfo.setOrder_values(order_values);
                goodsInfo.setCustom_item(custom_item);
                goodsInfo.setGoods_effect(goods_effect);
                goodsInfo.setGoods_jingle(goods_jingle);
                goodsInfo.setWeight(weight);
                // Both the cursor and the database are closed before the early return, since the
                // closing code after the if is skipped on this path.
                cursor.close();
                db.close();
                return goodsInfo;
            }
            cursor.close();
            db.close();
        }
        return null;
    }

    //通过逗号分隔的id列表获取商品信息
    public ArrayList<GoodsInfo> getGoodsByIds(String ids) {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<GoodsInfo> goodsList = new ArrayList<>();
        // The raw string is reduced to parsed numbers before it reaches the SQL text: " 3, x,7,"
        // becomes "3,7" and then "(3,7)". If no piece parses, the clause becomes "()", which
        // SQLite accepts and which matches no row.
        ids = "(" + toIdList(ids) + ")";
        // The id list is concatenated into the statement instead of bound, so only the digits,
        // minus signs and commas produced by toIdList end up in the SQL.
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_GOODS_ID + " in " + ids;
        if (db.isOpen()) {
            // There is no ORDER BY, so rows come back in the database's order, not the order of
            // the input; an id given twice still yields one row.
            Cursor cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                GoodsInfo goodsInfo = new GoodsInfo();
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                String name = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_NAME));
                float price = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_PRICE));
                String stcId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_STCID));
                String imagelocalpath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMAGE_LOCAL_PATH));
                String videolocalpath = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_VIDEO_LOCAL_PATH));
                float goodsChange = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_CHANGE));
                float goodsKuan = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_KUAN));
                float goodsGao = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_GAO));
                float goodsVolume = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_VOLUME));
                float weight = cursor.getFloat(cursor.getColumnIndex(COLUMN_NAME_GOODS_WEIGHT));
                String serial = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_SERIAL));
                String hanliang = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_HANLIANG));
                String attr = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_ATTRIBUTE));
                ArrayList<GoodsAttribute> attributeList = null;
                try {
                    attributeList = AccountManager.getInstance().deserializeGoodsAttributes(attr);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                String image = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE));
                String video = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_URL));
                String imagesize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_IMAGE_SIZE));
                String videosize = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_VIDEO_SIZE));
                String packageId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PACKAGE_ID));
                String tonggui = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TONGGUI));
                int order_values = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_SORT_VALUES));
                String custom_item = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_CUSTOM_ITEM));
                String goods_effect = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_EFFECT));
                String goods_jingle = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GOODS_JINGLE));
                goodsInfo.setGoods_id(id);
                goodsInfo.setGoods_name(name);
                goodsInfo.setGoods_price(price);
                goodsInfo.setGoods_stcids(stcId);
                goodsInfo.setImageLocalPath(imagelocalpath);
                goodsInfo.setVideoLocalPath(videolocalpath);
                goodsInfo.setGoods_volume_chang(goodsChange);
                goodsInfo.setGoods_volume_kuan(goodsKuan);
                goodsInfo.setGoods_volume_gao(goodsGao);
                goodsInfo.setGoods_volume(goodsVolume);
                goodsInfo.setGoods_attr(attributeList);
                goodsInfo.setGoods_serial(serial);
                goodsInfo.setHanliang(hanliang);
                goodsInfo.setGoods_image(image);
                goodsInfo.setVideo_url_super(video);
                goodsInfo.setGoods_image_size(imagesize);
                goodsInfo.setVideo_url_super_size(videosize);
                goodsInfo.setPackage_id(packageId);
                goodsInfo.setTonggui(tonggui);
                goodsInfo.setGoods_effect(goods_effect);
                goodsInfo.setCustom_item(custom_item);
                goodsInfo.setOrder_values(order_values);
                goodsInfo.setGoods_jingle(goods_jingle);
                goodsInfo.setWeight(weight);
                goodsList.add(goodsInfo);
            }
            cursor.close();
            db.close();
        }
        return goodsList;
    }

    /**
     * Splits on commas, trims each piece, skips blank pieces and keeps those that Long.parseLong
     * accepts, joined with commas. A null input returns "". For "5, ,abc,08,-2" the result is
     * "5,8,-2": "abc" fails to parse and is dropped, and "08" parses as 8.
     */
    private static String toIdList(String ids) {
        StringBuilder result = new StringBuilder();
        if (ids == null) {
            return result.toString();
        }
        for (String part : ids.split(",")) {
            String value = part.trim();
            // Blank pieces come from doubled or trailing commas such as "1,,2,".
            if (value.isEmpty()) {
                continue;
            }
            try {
                long id = Long.parseLong(value);
                // A comma is written only before the second and later kept values, so the result
                // never starts or ends with one.
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    //更新商品信息
    public void updateGoodsById(GoodsInfo goodsInfo) {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        if (db.isOpen()) {
            ContentValues mContentValues = new ContentValues();
            // goods_id is rewritten with the same value used in the WHERE clause, so the row keeps
            // its key.
            mContentValues.put(COLUMN_NAME_GOODS_ID, goodsInfo.getGoods_id());
            mContentValues.put(COLUMN_NAME_GOODS_NAME, goodsInfo.getGoods_name());
            mContentValues.put(COLUMN_NAME_GOODS_PRICE, goodsInfo.getGoods_price());
            mContentValues.put(COLUMN_NAME_GOODS_STCID, goodsInfo.getGoods_stcids());
            mContentValues.put(COLUMN_NAME_IMAGE_LOCAL_PATH, goodsInfo.getImageLocalPath());
            mContentValues.put(COLUMN_NAME_VIDEO_LOCAL_PATH, goodsInfo.getVideoLocalPath());
            mContentValues.put(COLUMN_NAME_GOODS_CHANGE, goodsInfo.getGoods_volume_chang());
            mContentValues.put(COLUMN_NAME_GOODS_KUAN, goodsInfo.getGoods_volume_kuan());
            mContentValues.put(COLUMN_NAME_GOODS_GAO, goodsInfo.getGoods_volume_gao());
            mContentValues.put(COLUMN_NAME_GOODS_VOLUME, goodsInfo.getGoods_volume());
            mContentValues.put(COLUMN_NAME_GOODS_WEIGHT, goodsInfo.getWeight());
            mContentValues.put(COLUMN_NAME_GOODS_SERIAL, goodsInfo.getGoods_serial());
            mContentValues.put(COLUMN_NAME_GOODS_HANLIANG, goodsInfo.getHanliang());
            // If serialization throws, an empty string is written over the stored attributes.
            String attributeStr = "";
            try {
                attributeStr = AccountManager.getInstance().serializeGoodsAttributes(goodsInfo.getGoods_attr());
            } catch (IOException e) {
                e.printStackTrace();
            }
            mContentValues.put(COLUMN_NAME_GOODS_ATTRIBUTE, attributeStr);
            mContentValues.put(COLUMN_NAME_GOODS_IMAGE, goodsInfo.getGoods_image());
            mContentValues.put(COLUMN_NAME_GOODS_VIDEO_URL, goodsInfo.getVideo_url_super());
            mContentValues.put(COLUMN_NAME_GOODS_IMAGE_SIZE, goodsInfo.getGoods_image_size());
            mContentValues.put(COLUMN_NAME_GOODS_VIDEO_SIZE, goodsInfo.getVideo_url_super_size());
            // The tag column is not among the values, so an update leaves the row's sync mark as
            // it was.
            mContentValues.put(COLUMN_NAME_PACKAGE_ID, goodsInfo.getPackage_id());
            mContentValues.put(COLUMN_NAME_TONGGUI, goodsInfo.getTonggui());
            mContentValues.put(COLUMN_NAME_SORT_VALUES, goodsInfo.getOrder_values());
            mContentValues.put(COLUMN_NAME_CUSTOM_ITEM, goodsInfo.getCustom_item());
            mContentValues.put(COLUMN_NAME_GOODS_EFFECT,goodsInfo.getGoods_effect());
            mContentValues.put(COLUMN_NAME_GOODS_JINGLE,goodsInfo.getGoods_jingle());
            // When no row has this id, nothing is changed and nothing is inserted; the count of
            // updated rows is not checked.
            db.update(TABLE_NAME, mContentValues, COLUMN_NAME_GOODS_ID + " = ?", new String[]{goodsInfo.getGoods_id() + ""});
            db.close();
        }
    }

    //将同步标签归0
    public void updateAllTag() {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        if (db.isOpen()) {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put(COLUMN_NAME_TAG, 0);
            db.update(TABLE_NAME, mContentValues, null, null);
            db.close();
        }
    }

    //给属于在线上的商品打上钩
    public void updateTagById(GoodsInfo goodsInfo) {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        if (db.isOpen()) {
            ContentValues mContentValues = new ContentValues();
            mContentValues.put(COLUMN_NAME_TAG, 1);
            db.update(TABLE_NAME, mContentValues, COLUMN_NAME_GOODS_ID + " = ?", new String[]{goodsInfo.getGoods_id() + ""});
            db.close();
        }
    }

    //获取不属于在线上的商品
    private List<GoodsInfo> getGoodsOfServerNotExits() {
        SQLiteDatabase db = sqLiteManager.getReadableDatabase();
        ArrayList<GoodsInfo> goodsList = new ArrayList<>();
        String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_TAG + " = ?";
        if (db.isOpen()) {
            // Rows with a NULL tag do not equal "0", so they are not returned and are not deleted.
            Cursor cursor = db.rawQuery(sql, new String[]{"0"});
            while (cursor.moveToNext()) {
                GoodsInfo goodsInfo = new GoodsInfo();
                int id = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_GOODS_ID));
                goodsInfo.setGoods_id(id);
                goodsList.add(goodsInfo);
            }
            cursor.close();
            db.close();
        }
        return goodsList;
    }

    //删除同步标签为0（线上已不存在）的商品
    public void deleteGoodsMore() {
        // The ids are read through a separate database open and close before the delete opens the
        // database again.
        List<GoodsInfo> goodsList = getGoodsOfServerNotExits();
        // Returning early also keeps the string below from being cut to an empty "" and wrapped as
        // ")" when there are no ids.
        if (goodsList.size() == 0) {
            return;
        }
        // Builds the IN list by hand: ids 4 and 9 give "(4,9,", the substring drops the trailing
        // comma, and the closing parenthesis makes "(4,9)".
        String ids = "(";
        for (int i = 0; i < goodsList.size(); i++) {
            ids = ids + goodsList.get(i).getGoods_id() + ",";
        }
        ids = ids.substring(0, ids.length() - 1);
        ids = ids + ")";
        // The ids come from the integer goods_id column, so the concatenated list holds only
        // numbers and commas.
        SQLiteDatabase db = sqLiteManager.getWritableDatabase();
        String sql = "delete from " + TABLE_NAME + " where " + COLUMN_NAME_GOODS_ID + " in " + ids;
        if (db.isOpen()) {
            db.execSQL(sql);
            db.close();
        }
    }

    /**
     * Passes the close request to the manager; the methods above already close each database they
     * open.
     */
    public void closeDB() {
        sqLiteManager.closeDB();
    }
}
