/*
 * Empty marker interface that declares no methods for presenters to implement.
 */
package com.zalsalia.fireworksconvergence.tv.export.presenter;

public interface BasePresenter {

}
