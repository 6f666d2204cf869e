/*
 * Empty marker interface for views, typed by their presenter.
 */
package com.zalsalia.fireworksconvergence.tv.contract;

public interface BaseView<T> {
}
