/*
 * Marker interface that ties a view to its presenter type T and declares no methods.
 */
package com.zalsalia.fireworksconvergence.tv.export.contract;

public interface BaseView<T> {
}
