/*
 * Serializable holder for member and store ids and a user type. Both ids are strings here, while
 * the storeInfo table's store_id column is INTEGER, so values must be converted between them.
 */
package com.zalsalia.fireworksconvergence.tv.model;

import java.io.Serializable;

public class StoreInfo implements Serializable {
    String members_id ;
    String store_id;
    int user_type ;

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
