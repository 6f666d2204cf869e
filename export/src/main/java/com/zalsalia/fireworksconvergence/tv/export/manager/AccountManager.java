package com.zalsalia.fireworksconvergence.tv.export.manager;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.zalsalia.fireworksconvergence.tv.export.model.GoodsAttribute;
import com.zalsalia.fireworksconvergence.tv.export.model.StoreInfo;
import com.zalsalia.fireworksconvergence.tv.export.utils.SharedPreferencesUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Holds the store this device is bound to. savaStoreInfo keeps it and saves it as JSON under the
 * "storeInfo" preference, which MyApplication hands back to updataUser at the next start. Also
 * turns a good's attribute list into the text that the goods_attr column stores, and back.
 */
public class AccountManager {
    private static final String STORE_INFO_KEY = "storeInfo";
    private static AccountManager instance;
    private StoreInfo storeInfo;

    public static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Restores the store from its saved JSON; an empty string means no store is bound.
     */
    public void updataUser(String storeInfoJson) {
        storeInfo = TextUtils.isEmpty(storeInfoJson) ? null : new Gson().fromJson(storeInfoJson, StoreInfo.class);
    }

    public void savaStoreInfo(StoreInfo storeInfo) {
        this.storeInfo = storeInfo;
        SharedPreferencesUtils.putString(STORE_INFO_KEY, new Gson().toJson(storeInfo));
    }

    public String getMemberId() {
        return storeInfo == null ? "" : storeInfo.getMembers_id();
    }

    public String getStoreId() {
        return storeInfo == null ? "" : storeInfo.getStore_id();
    }

    /**
     * Java-serializes the list and returns it as Base64 text.
     */
    public String serializeGoodsAttributes(ArrayList<GoodsAttribute> goodsAttributes) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(goodsAttributes);
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Reads back a list written by serializeGoodsAttributes; empty text throws an IOException.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<GoodsAttribute> deserializeGoodsAttributes(String text) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return (ArrayList<GoodsAttribute>) in.readObject();
        } finally {
            in.close();
        }
    }
}
