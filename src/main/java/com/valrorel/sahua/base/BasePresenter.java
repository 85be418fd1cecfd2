package com.valrorel.sahua.base;

/**
 * A presenter is attached to its view before any request and detached when the view goes away.
 */
public interface BasePresenter<V> {

    void attachView(V view);

    void detachView();
}
