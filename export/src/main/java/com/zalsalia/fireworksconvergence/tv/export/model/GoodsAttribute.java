package com.zalsalia.fireworksconvergence.tv.export.model;

import java.io.Serializable;

/**
 * One specification of a good, a name and its value; Serializable, as it travels inside GoodsInfo.
 */
public class GoodsAttribute implements Serializable {
    String name;
    String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
