package com.dordavel.channel.plugin.android.base;

/**
 * A presenter that also drives a list: the list's view and its model.
 */
public abstract class AbstractAdapterPresenter<V, AV, AM> extends AbstractPresenter<V> {
    protected AV adapterView;
    protected AM adapterModel;

    public AbstractAdapterPresenter(V view, AV adapterView, AM adapterModel) {
        super(view);
        this.adapterView = adapterView;
        this.adapterModel = adapterModel;
    }
}
