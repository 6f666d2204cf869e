/*
 * Callback interface that receives the position of a clicked adapter item.
 */
package com.zalsalia.fireworksconvergence.tv.export.callback;

public interface AdapterItemClickListener {
    void onclick(int position);
}
