/*
 * Holds one category node with its name, id, store id and parent id, plus optional child
 * categories that form a tree. isHaveChild is an int flag that starts at 0. isChild marks a node
 * placed under another node.
 */
package com.zalsalia.fireworksconvergence.tv.model;

import java.util.ArrayList;

public class CategoryInfo {
    String stcName;
    int stcId;
    int store_id;
    int stc_parent_id;
    /**
     * Null until setChildren is called, so callers must check it before iterating.
     */
    ArrayList<CategoryInfo> children;
    /**
     * Int rather than boolean, matching the INTEGER is_have_child column in categoryList.
     */
    int isHaveChild = 0;
    boolean isChild=false;

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    public int getIsHaveChild() {
        return isHaveChild;
    }

    public void setIsHaveChild(int isHaveChild) {
        this.isHaveChild = isHaveChild;
    }

    public ArrayList<CategoryInfo> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CategoryInfo> children) {
        this.children = children;
    }

    public int getStc_parent_id() {
        return stc_parent_id;
    }

    public void setStc_parent_id(int stc_parent_id) {
        this.stc_parent_id = stc_parent_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStcName() {
        return stcName;
    }

    public void setStcName(String stcName) {
        this.stcName = stcName;
    }

    public int getStcId() {
        return stcId;
    }

    public void setStcId(int stcId) {
        this.stcId = stcId;
    }
}
