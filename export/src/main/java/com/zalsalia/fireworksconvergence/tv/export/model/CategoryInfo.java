/*
 * Plain holder for one goods category, which can form a tree. stc_parent_id points to the parent's
 * stcId and children holds nested categories, while isHaveChild and isChild flag the two sides of
 * that link.
 */
package com.zalsalia.fireworksconvergence.tv.export.model;

import java.util.ArrayList;

/**
 * 商品分类实体类
 */
public class CategoryInfo {
    //分类id
    int stcId;
    //分类名称
    String stcName;
    //父分类关联id
    int stc_parent_id;
    //是否有子分类
    int isHaveChild = 0;
    //是否是子分类
    boolean isChild = false;
    //子分类列表
    ArrayList<CategoryInfo> children;
    //商店id
    int store_id;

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

    /**
     * Returns the stored list itself, which is null until setChildren is called. Callers must
     * check for null, and any changes they make to the list show up in this object.
     */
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
