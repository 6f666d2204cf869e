/*
 * Declares no methods, so implementing it adds only a common type.
 */
package com.zalsalia.fireworksconvergence.tv.presenter;

public interface BasePresenter {
}
