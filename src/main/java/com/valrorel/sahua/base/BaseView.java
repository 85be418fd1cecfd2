package com.valrorel.sahua.base;

/**
 * The presenter hands itself to the view through setPresenter while it is attached.
 */
public interface BaseView<P> {

    void setPresenter(P presenter);
}
