/*
 * Loads the paged loan list, the banners and the message for one attached view. Each request is
 * added to a shared CompositeSubscription and maps its response to the matching view callback. The
 * list request turns the isRefresh flag and the current page into the page to fetch, and passes
 * the flag back to the view. Banner and message errors of every kind collapse into a single failed
 * callback, while list errors keep the parse/server/network distinction.
 */
package com.valrorel.sahua.loan.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.loan.contract.LoanListContract;
import com.valrorel.sahua.loan.entity.BannerEntity;
import com.valrorel.sahua.loan.entity.LoanListEntity;
import com.valrorel.sahua.loan.entity.MessageEntity;
import com.valrorel.sahua.utils.Const;
import com.google.gson.JsonParseException;

import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Loads the loan list, banners and message; detachView cancels all three.
 */
public class LoanListPresenter extends ApiLoader implements LoanListContract.Presenter {

    private LoanListContract.View mView;
    /**
     * One container for all in-flight requests, so detachView can cancel every one of them with a
     * single call.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    @Override
    public void attachView(@NonNull LoanListContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        // clear() unsubscribes every request but leaves the composite usable, so the presenter can
        // be attached again and issue new requests.
        mSubscriptions.clear();
        mView = null;
    }

    @Override
    public void getLoanList(final boolean isRefresh, int page, String device) {
        // The device string is passed to the API unchanged; only the page number is derived here,
        // by getRequestParam.
        mSubscriptions.add(observe(getApi().getLoanList(getRequestParam(isRefresh, page), device))
                .subscribe(new Subscriber<ResponseEntity<LoanListEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A Gson parse failure keeps the isRefresh flag and is reported as a
                        // failed load; every other error goes to onNetworkError.
                        if (e instanceof JsonParseException) {
                            mView.onGetLoanListFailed(isRefresh, Const.ERROR_CODE_PARSE, "");
                        } else {
                            mView.onNetworkError("");
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<LoanListEntity> entity) {
                        if (entity != null) {
                            if (entity.isSuccess() && entity.getData() != null) {
                                mView.onGetLoanListSuccess(isRefresh, entity.getData());
                            } else {
                                mView.onGetLoanListFailed(isRefresh, entity.getRes(), entity.getMsg());
                            }
                        } else {
                            mView.onNetworkError("");
                        }
                    }
                }));
    }

    @Override
    public void getBanner(int type) {
        mSubscriptions.add(observe(getApi().getBanner(type))
                .subscribe(new Subscriber<ResponseEntity<List<BannerEntity>>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetBannerFailed();
                    }

                    @Override
                    public void onNext(ResponseEntity<List<BannerEntity>> entity) {
                        // An empty banner list is treated the same as a failed request, so the
                        // view only ever receives a non-empty list through onGetBanner.
                        if (entity != null && entity.isSuccess() && entity.getData() != null && entity.getData().size() > 0) {
                            mView.onGetBanner(entity.getData());
                        } else {
                            mView.onGetBannerFailed();
                        }
                    }
                }));
    }

    @Override
    public void getMessage() {
        mSubscriptions.add(observe(getApi().getMessage())
                .subscribe(new Subscriber<ResponseEntity<MessageEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, parse or network alike, is reported only as
                        // onGetMessageFailed.
                        mView.onGetMessageFailed();
                    }

                    @Override
                    public void onNext(ResponseEntity<MessageEntity> entity) {
                        if (entity != null && entity.isSuccess() && entity.getData() != null) {
                            mView.onGetMessage(entity.getData());
                        } else {
                            mView.onGetMessageFailed();
                        }
                    }
                }));

    }

    /**
     * A refresh always requests page 1; otherwise the next page after the caller's current one is
     * requested. For example, isRefresh false with page 3 requests page 4.
     */
    private int getRequestParam(boolean isRefresh, int page) {
        if (isRefresh) {
            return 1;
        } else {
            return page + 1;
        }
    }
}
