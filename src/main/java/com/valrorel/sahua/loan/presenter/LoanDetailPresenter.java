/*
 * Loads one loan's details and forwards the outcome to an attached LoanDetailContract.View.
 * attachView must run before getLoanDetail, because it stores the view and hands itself to the
 * view through setPresenter. Each request's callbacks sort the result into success, server
 * failure, parse failure or network error. detachView drops the view and cancels the pending
 * request.
 */
package com.valrorel.sahua.loan.presenter;

import android.support.annotation.NonNull;

import com.valrorel.sahua.api.ApiLoader;
import com.valrorel.sahua.api.ResponseEntity;
import com.valrorel.sahua.loan.contract.LoanDetailContract;
import com.valrorel.sahua.loan.entity.LoanDetailsEntity;
import com.valrorel.sahua.utils.Const;
import com.google.gson.JsonParseException;

import rx.Subscriber;
import rx.Subscription;

public class LoanDetailPresenter extends ApiLoader implements LoanDetailContract.Presenter {

    private LoanDetailContract.View mView;
    /**
     * Holds only the most recent request; each getLoanDetail call overwrites it, so detachView
     * cancels just that one.
     */
    private Subscription mSubscription;

    @Override
    public void attachView(@NonNull LoanDetailContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void detachView() {
        mView = null;
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    @Override
    public void getLoanDetail(String loanId) {
        // The subscription is stored so that detachView can unsubscribe, which stops these
        // callbacks from reaching a view that has gone.
        mSubscription = observe(getApi().getLoanDetail(loanId)).subscribe(new Subscriber<ResponseEntity<LoanDetailsEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A Gson parse failure is reported as a failed request with ERROR_CODE_PARSE rather
                // than as a network error.
                if (e instanceof JsonParseException) {
                    mView.onGetLoanDetailFailed(Const.ERROR_CODE_PARSE, "");
                } else {
                    mView.onNetworkError("");
                }
            }

            @Override
            public void onNext(ResponseEntity<LoanDetailsEntity> entity) {
                // A null body counts as a network error. A body that is not successful, or that is
                // successful with no data, is passed on with the server's own code and message.
                if (entity != null) {
                    if (entity.isSuccess() && entity.getData() != null) {
                        mView.onGetLoanDetailSuccess(entity.getData());
                    } else {
                        mView.onGetLoanDetailFailed(entity.getRes(), entity.getMsg());
                    }
                } else {
                    mView.onNetworkError("");
                }
            }
        });
    }
}
