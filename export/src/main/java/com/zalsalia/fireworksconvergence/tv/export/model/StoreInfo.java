/*
 * Plain Serializable holder for a store's id, merchant type and user id. store_id is a string
 * here, while CategoryInfo keeps store_id as an int, so comparing the two needs a conversion.
 */
package com.zalsalia.fireworksconvergence.tv.export.model;

import java.io.Serializable;

/**
 * 店铺信息实体类
 */
public class StoreInfo implements Serializable {

    //店铺ID
    String store_id;
    //商家类型 1-零售店 2-批发站
    int user_type;
    //用户id
    String members_id;


    public String getMembers_id() {
        return members_id;
    }

    public void setMembers_id(String members_id) {
        this.members_id = members_id;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
