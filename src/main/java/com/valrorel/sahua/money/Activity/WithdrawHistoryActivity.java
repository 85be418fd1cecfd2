/*
 * Lists the user's withdrawal history in pages of pageSize, with pull-to-refresh and loading more
 * at the end of the list. onRefresh restarts at page 1 and onLoadMoreRequested asks for the next
 * page, both through the presenter. mIsRefresh and mIsLoadMore mark which request is in flight,
 * which tells the success and failure callbacks whether to replace or append and which indicator
 * to stop. mHasMore is recomputed from the total after each success and blocks load-more once
 * every page is in. The presenter is detached in onDestroy.
 */
package com.valrorel.sahua.money.Activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.money.Adapter.WithdrawAdapter;
import com.valrorel.sahua.money.Model.WithdrawHistoryEntity;
import com.valrorel.sahua.money.contract.WithdrawHistoryContract;
import com.valrorel.sahua.money.presenter.WithdrawHistoryPresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.WLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 提现历史记录界面
 */

public class WithdrawHistoryActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        WithdrawHistoryContract.View{
    @BindView(R.id.ll_layout)
    View layout;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.srl_history)
    SwipeRefreshLayout historySrl;
    @BindView(R.id.lv_history)
    RecyclerView historyLv;

    /**
     * Assigned in setPresenter while attachView runs, before the first request in initView.
     */
    WithdrawHistoryContract.Presenter mPresenter;
    WithdrawAdapter mAdapter;
    /**
     * One-based number of the last page requested.
     */
    private int pageNum;
    /**
     * While either flag is set, onRefresh and onLoadMoreRequested return early, so at most one of
     * the two kinds of request is in flight.
     */
    private boolean mIsRefresh;
    private boolean mIsLoadMore;
    /**
     * Starts false, so no load-more can begin before the first page arrives.
     */
    private boolean mHasMore;
    /**
     * The adapter is given this same list, and refreshHistoryList edits it in place.
     */
    private List<WithdrawHistoryEntity> mWithdrawHistoryList = new ArrayList<>();
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_history);
        initView();
    }

    public void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText("提现记录");

        mAdapter = new WithdrawAdapter(mWithdrawHistoryList);
        mAdapter.setOnLoadMoreListener(this, historyLv);
        historySrl.setOnRefreshListener(this);
        historyLv.setLayoutManager(new LinearLayoutManager(this));
        historyLv.setAdapter(mAdapter);

        new WithdrawHistoryPresenter().attachView(this);
        // Load-more stays off while the first page loads.
        mAdapter.setEnableLoadMore(false);
        // The initial load counts as a refresh, so its success hides the loading view and replaces
        // the list.
        mIsRefresh = true;
        showLoading();

        pageNum = 1;
        mPresenter.getWithdrawHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
    }

    @Override
    public View getLoadingTargetView() {
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached once the activity is torn down.
        mPresenter.detachView();
    }

    @Override
    public void onRefresh() {
        // When a request is busy, a swipe only syncs the spinner: it keeps spinning during a
        // refresh and stops during a load-more.
        if (mIsRefresh || mIsLoadMore) {
            historySrl.setRefreshing(mIsRefresh);
            return;
        }
        mAdapter.setEnableLoadMore(false);
        mIsRefresh = true;
        pageNum = 1;
        mPresenter.getWithdrawHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
    }

    @Override
    public void onLoadMoreRequested() {
        // Skips the request when another is in flight or the last success showed no further pages.
        if (mIsRefresh || mIsLoadMore || !mHasMore) {
            return;
        }
        mIsLoadMore = true;
        // pageNum moves forward before the result arrives; a failed load-more moves it back.
        pageNum = pageNum + 1;
        mPresenter.getWithdrawHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
    }

    private void setRefreshComplete() {
        mIsRefresh = false;
        // Allows for the swipe layout field having been cleared.
        if (historySrl != null) {
            historySrl.setRefreshing(false);
        }
    }

    private void setLoadMoreComplete() {
        mIsLoadMore = false;
        mAdapter.loadMoreComplete();
    }

    private void setLoadMoreEnd() {
        mIsLoadMore = false;
        mAdapter.loadMoreEnd();
    }

    private void setLoadMoreFailed() {
        mIsLoadMore = false;
        // Moves the page back so the next load-more asks for the same page again.
        pageNum--;
        mAdapter.loadMoreFail();
    }

    /**
     * With isRefresh true the list is replaced; otherwise the new page is appended.
     */
    private void refreshHistoryList(boolean isRefresh, int total, List<WithdrawHistoryEntity> historyList) {
        if (isRefresh) {
            mWithdrawHistoryList.clear();
        }
        if (historyList != null) {
            mWithdrawHistoryList.addAll(historyList);
        }
        mAdapter.setNewData(mWithdrawHistoryList);
        // An empty result shows the empty view, whose retry restarts from page 1 as a refresh.
        if (mWithdrawHistoryList.size() == 0) {
            showEmpty("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    mIsRefresh = true;
                    pageNum = 1;
                    mPresenter.getWithdrawHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
                }
            });
        }
        // With total 25 and pageSize 10, page 2 gives 25 > 20, so more pages remain; page 3 gives
        // 25 > 30, false, and load-more ends.
        mHasMore = total > pageNum * pageSize;
        WLog.d(TAG, "pageNum" + pageNum + ", total: " + total + ", pageSize:" + pageSize);
        if (!mHasMore) {
            setLoadMoreEnd();
        }
    }

    @Override
    public void onNetworkError() {
        // Whichever flag is set is cleared, so the retry below is not blocked by the guard in
        // onRefresh.
        if (mIsRefresh) {
            setRefreshComplete();
        }
        if (mIsLoadMore) {
            setLoadMoreFailed();
        }

        // A full-screen error appears only when nothing is listed; otherwise a toast leaves the
        // existing rows visible.
        if (mWithdrawHistoryList.size() == 0) {
            showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    onRefresh();
                }
            });
        } else {
            showToast(R.string.common_network_fail);
        }
    }

    @Override
    public void onGetWithdrawHistorySuccess(int total,
                                            ArrayList<WithdrawHistoryEntity> withdrawHistoryList) {
        // The refresh flag decides the branch; any other result is treated as a load-more page.
        if (mIsRefresh) {
            hideLoading();
            setRefreshComplete();
            refreshHistoryList(true, total, withdrawHistoryList);
        } else {
            setLoadMoreComplete();
            refreshHistoryList(false, total, withdrawHistoryList);
        }
    }

    @Override
    public void onGetWithdrawHistoryFailed() {
        if (mIsRefresh) {
            hideLoading();
            setRefreshComplete();
        } else {
            setLoadMoreFailed();
        }
        // With nothing listed, the empty view offers a retry that reloads page 1 as a refresh.
        if (mWithdrawHistoryList.size() == 0) {
            showEmpty(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    mIsRefresh = true;
                    pageNum = 1;
                    mPresenter.getWithdrawHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
                }
            });
        }
    }

    @Override
    public void setPresenter(WithdrawHistoryContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
