/*
 * Shows the user's coin history as a paged list with pull-to-refresh and load-more. It asks the
 * presenter for pages of pageSize rows, keyed by the stored phone number. mIsRefresh and
 * mIsLoadMore mark the running request, and onRefresh and onLoadMoreRequested start nothing while
 * either is set. A refresh reloads page 1 and replaces the rows, while load more appends the next
 * page. mHasMore, worked out from the total, stops paging. With no rows, the empty or
 * network-error layout replaces the list.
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
import com.valrorel.sahua.money.Adapter.HistoryAdapter;
import com.valrorel.sahua.money.Model.CoinHistoryEntity;
import com.valrorel.sahua.money.contract.CoinHistoryContract;
import com.valrorel.sahua.money.presenter.CoinHistoryPresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.WLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 收益历史记录界面
 */
public class CoinHistoryActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        CoinHistoryContract.View{
    /**
     * Target view that the loading, empty and network-error states replace.
     */
    @BindView(R.id.ll_layout)
    View layout;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.srl_history)
    SwipeRefreshLayout historySrl;
    @BindView(R.id.lv_history)
    RecyclerView historyLv;
    CoinHistoryContract.Presenter mPresenter;
    HistoryAdapter mAdapter;
    /**
     * One-based page of the latest request. Load more raises it before the call, and a failed load
     * more lowers it again.
     */
    private int pageNum;
    private boolean mIsRefresh;
    private boolean mIsLoadMore;
    /**
     * Starts false, so load more does nothing until a page reports that more rows remain.
     */
    private boolean mHasMore;
    private List<CoinHistoryEntity> mCoinHistoryList = new ArrayList<>();
    /**
     * Sent with every request and used in the has-more check.
     */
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
        tvToolbarTitle.setText("收益记录");

        mAdapter = new HistoryAdapter(mCoinHistoryList);
        mAdapter.setOnLoadMoreListener(this, historyLv);
        historySrl.setOnRefreshListener(this);
        historyLv.setLayoutManager(new LinearLayoutManager(this));
        historyLv.setAdapter(mAdapter);

        CoinHistoryPresenter presenter = new CoinHistoryPresenter();
        // attachView fills mPresenter through setPresenter, and the request below depends on that.
        presenter.attachView(this);
        mAdapter.setEnableLoadMore(false);
        mIsRefresh = true;
        showLoading();
        pageNum = 1;
        // Needs a stored user, since the phone number is read from getUserInfo().
        mPresenter.getCoinHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
    }

    @Override
    public View getLoadingTargetView() {
        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onRefresh() {
        // A pull during another request starts nothing, and the spinner stays on only if that
        // request is a refresh.
        if (mIsRefresh || mIsLoadMore) {
            historySrl.setRefreshing(mIsRefresh);
            return;
        }
        mAdapter.setEnableLoadMore(false);
        mIsRefresh = true;
        pageNum = 1;
        mPresenter.getCoinHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits for any running request to finish, and stops for good once mHasMore is false.
        if (mIsRefresh || mIsLoadMore || !mHasMore) {
            return;
        }
        mIsLoadMore = true;
        // For example, after page 2 this asks for page 3, and a failure steps back to 2 so a retry
        // asks for page 3 again.
        pageNum = pageNum + 1;
        mPresenter.getCoinHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
    }

    private void setRefreshComplete() {
        mIsRefresh = false;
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
        // Undoes the increment made in onLoadMoreRequested.
        pageNum--;
        mAdapter.loadMoreFail();
    }

    private void refreshHistoryList(boolean isRefresh, int total, List<CoinHistoryEntity> historyList) {
        if (isRefresh) {
            // A refresh replaces the rows; load more keeps them and appends.
            mCoinHistoryList.clear();
        }
        if (historyList != null) {
            mCoinHistoryList.addAll(historyList);
        }
        mAdapter.setNewData(mCoinHistoryList);
        // Checked after merging, so only an empty first page shows the empty state, and an empty
        // load-more page keeps the rows.
        if (mCoinHistoryList.size() == 0) {
            // An empty string keeps the layout's default message. Retry reloads page 1 as a
            // refresh.
            showEmpty("", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    mIsRefresh = true;
                    pageNum = 1;
                    mPresenter.getCoinHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
                }
            });
        }
        // For example, with total 25 and pageSize 10: page 2 gives 25 > 20, so more remain; page 3
        // gives 25 > 30, false, so load more ends. A total of 0 ends it at page 1.
        mHasMore = total > pageNum * pageSize;
        WLog.d(TAG, "pageNum" + pageNum + ", total: " + total + ", pageSize:" + pageSize);
        if (!mHasMore) {
            setLoadMoreEnd();
        }
    }

    @Override
    public void onNetworkError() {
        // Both flags are checked, and whichever request was running is finished.
        if (mIsRefresh) {
            setRefreshComplete();
        }
        if (mIsLoadMore) {
            setLoadMoreFailed();
        }
        // With no rows, the error layout replaces the list and its retry refreshes. With rows, a
        // toast keeps them visible.
        if (mCoinHistoryList.size() == 0) {
            showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    // The flags were cleared above, so onRefresh does start a page 1 request here.
                    onRefresh();
                }
            });
        } else {
            showToast(R.string.common_network_fail);
        }
    }

    @Override
    public void onGetCoinHistorySuccess(int total,
                                        ArrayList<CoinHistoryEntity> coinHistoryList) {
        // mIsRefresh tells which request answered, and any other answer is treated as load more.
        if (mIsRefresh) {
            // Loading is hidden before refreshHistoryList, so an empty result can then show the
            // empty state in its place.
            hideLoading();
            setRefreshComplete();
            refreshHistoryList(true, total, coinHistoryList);
        } else {
            setLoadMoreComplete();
            refreshHistoryList(false, total, coinHistoryList);
        }
    }

    @Override
    public void onGetCoinHistoryFailed() {
        if (mIsRefresh) {
            hideLoading();
            setRefreshComplete();
        } else {
            setLoadMoreFailed();
        }
        // A failed response with no rows shows the empty state, not the network-error one.
        if (mCoinHistoryList.size() == 0) {
            showEmpty(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    mIsRefresh = true;
                    pageNum = 1;
                    mPresenter.getCoinHistory(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), pageNum, pageSize);
                }
            });
        }
    }

    @Override
    public void setPresenter(CoinHistoryContract.Presenter presenter) {
        mPresenter = presenter;
    }
}
