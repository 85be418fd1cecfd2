package com.valrorel.sahua.api;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of the presenters: gives the FlowApi and runs requests on an io thread with results on the
 * main thread.
 */
public class ApiLoader {

    protected FlowApi getApi() {
        return ApiService.createBaseApi(FlowApi.class);
    }

    /**
     * Callbacks arrive on the main thread, so subscribers may touch views directly.
     */
    protected <T> Observable<T> observe(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
