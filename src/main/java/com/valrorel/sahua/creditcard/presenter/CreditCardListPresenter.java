/*
 * Fetches the credit card list and banner through ApiLoader's getApi and observe, and maps every
 * response onto one of the view's callbacks. A list request tells apart a JSON parse error, a
 * server-reported failure, a null response and any other error. A banner request folds every
 * failure into onGetBannerFailed. attachView must run before a request, since each callback
 * dereferences mView.
 */
package com.valrorel.sahua.creditcard.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.creditcard.contract.CreditCardListContract;
import com.valrorel.sahua.creditcard.entity.CreditCardListEntity;
import com.valrorel.sahua.loan.entity.BannerEntity;
import com.valrorel.sahua.utils.Const;
import com.google.gson.JsonParseException;

import java.util.List;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * The subscriptions of getCreditCardList and getBanner are kept together, so detachView
 * unsubscribes every request still in flight.
 */
public class CreditCardListPresenter extends ApiLoader implements CreditCardListContract.Presenter{
    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private CreditCardListContract.View mView;

    @Override
    public void attachView(@NonNull CreditCardListContract.View view) {
        // The presenter hands itself back through setPresenter; the fragment gets its mPresenter
        // only this way.
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
        // clear unsubscribes every pending request so no callback reaches the nulled view, and
        // leaves the composite usable for a later attachView.
        mSubscriptions.clear();
    }

    @Override
    public void getCreditCardList(final boolean isRefresh, int pageNum, String device) {
        mSubscriptions.add(observe(getApi().getCreditCardList(getRequestParam(isRefresh, pageNum), device))
                .subscribe(new Subscriber<ResponseEntity<CreditCardListEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        //网络错误，json解析错误
                        if (e instanceof JsonParseException) {
                            // The message is empty; the fragment picks its parse_error text from
                            // the code alone.
                            mView.onGetCreditCardListFailed(Const.ERROR_CODE_PARSE, "");
                        } else {
                            // Every other throwable, such as a timeout or I/O failure, is reported
                            // as a network error.
                            mView.onNetworkError("");
                        }
                    }

                    @Override
                    public void onNext(ResponseEntity<CreditCardListEntity> entity) {
                        if (entity != null) {
                            // A success flag with null data still counts as failure and is
                            // reported with the server's res code and msg.
                            if(entity.isSuccess() && entity.getData() != null) {
                                mView.onGetCreditCardListSuccess(isRefresh, entity.getData());
                            } else {
                                mView.onGetCreditCardListFailed(entity.getRes(), entity.getMsg());
                            }
                        } else {
                            // A null response is treated like a network error, again with an empty
                            // message.
                            mView.onNetworkError("");
                        }
                    }
                }));
    }

    @Override
    public void getBanner(int type) {
        mSubscriptions.add(observe(getApi().getBanner(type)).subscribe(new Subscriber<ResponseEntity<List<BannerEntity>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error hides the banner; the view keeps no reason.
                mView.onGetBannerFailed();
            }

            @Override
            public void onNext(ResponseEntity<List<BannerEntity>> entity) {
                // An empty banner list is also a failure, so the view shows its placeholder image
                // rather than an empty carousel.
                if (entity != null && entity.isSuccess() && entity.getData()!= null && entity.getData().size() > 0) {
                    mView.onGetBanner(entity.getData());
                } else {
                    mView.onGetBannerFailed();
                }
            }
        }));
    }

    /**
     * Turns the view's paging state into the page to fetch: a refresh always asks for page 1, and
     * a load-more asks for the page after the last one loaded, e.g. pageNum 3 gives 4.
     */
    private int getRequestParam(boolean isRefresh, int pageNum) {
        int requestParam = 1;
        if(!isRefresh) {
            requestParam = pageNum + 1;
        }
        return requestParam;
    }
}
