/*
 * Callback through which an adapter reports a clicked item position.
 */
package com.zalsalia.fireworksconvergence.tv.callback;

public interface AdapterItemClickListener {
    void onclick(int pos);
}
