/*
 * Shows a pull-to-refresh, paged list of credit cards below a banner header, and opens a card's or
 * banner's url in WebViewActivity. initView builds the adapter, attaches a new presenter that
 * hands itself back through setPresenter, then requests page 1 and the banner. mIsRefresh and
 * mIsLoadMore stop onRefresh and onLoadMoreRequested from starting a list request while one is
 * pending; the presenter's callbacks clear them, replace or extend mCreditCardList and work out
 * mHasMore from the page counters. When a request fails or returns nothing and the list is empty,
 * a full-screen empty or network-error view offers a retry.
 */
package com.valrorel.sahua.creditcard.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrorel.sahua.R;
import com.valrorel.sahua.WebViewActivity;
import com.valrorel.sahua.base.BaseFragment;
import com.valrorel.sahua.creditcard.contract.CreditCardListContract;
import com.valrorel.sahua.creditcard.entity.CreditCardEntity;
import com.valrorel.sahua.creditcard.entity.CreditCardListEntity;
import com.valrorel.sahua.creditcard.presenter.CreditCardListPresenter;
import com.valrorel.sahua.creditcard.ui.adapter.CreditCardListAdapter;
import com.valrorel.sahua.loan.entity.BannerEntity;
import com.valrorel.sahua.utils.CommonUtils;
import com.valrorel.sahua.utils.WLog;
import com.valrorel.sahua.utils.Const;
import com.valrorel.sahua.api.ApiConst;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 信用卡列表
 */

public class CreditCardListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener , CreditCardListContract.View {
    @BindView(R.id.rv_credit_card)
    RecyclerView rvCreditCard;
    @BindView(R.id.srl_credit_card)
    SwipeRefreshLayout srlCreditCard;
    private CreditCardListAdapter mCreditCardListAdapter;
    private View mHeaderView;
    private Banner mBanner;
    private ImageView mIvBannerEmpty;
    /**
     * Kept alongside the banner images so a click position maps back to its entity; null until the
     * first banner arrives.
     */
    private List<BannerEntity> mBannerList;

    /**
     * The same list object is given to the adapter and later to setNewData, so edits here are what
     * the adapter shows.
     */
    private List<CreditCardEntity> mCreditCardList = new ArrayList<>();
    private CreditCardListContract.Presenter mPresenter;
    private boolean mIsRefresh; //是否正在刷新
    private boolean mIsLoadMore; //是否正在加载更多
    /**
     * Starts false, so load-more stays blocked until a first page reports more items.
     */
    private boolean mHasMore; //是否还有更多
    /**
     * Page number last reported by the server; onLoadMoreRequested passes it and the presenter
     * adds one.
     */
    private int mCurrentPageNum;

    public static CreditCardListFragment newInstance() {
        CreditCardListFragment fragment = new CreditCardListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card, container, false);
    }

    @Override
    public void initView() {
        mCreditCardListAdapter = new CreditCardListAdapter(mCreditCardList);
        // Load-more fires as rvCreditCard scrolls to the footer, which is why the flags in
        // onLoadMoreRequested are needed.
        mCreditCardListAdapter.setOnLoadMoreListener(this, rvCreditCard);
        mCreditCardListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CreditCardEntity entity = mCreditCardListAdapter.getItem(position);

                // A card without a url is not clickable at all: no event is counted and nothing
                // opens.
                if (TextUtils.isEmpty(entity.getUrl())) {
                    return;
                }

                //统计点击信用卡的次数
                CommonUtils.sendUMEvent(getContext(), "XYK_touchList", entity.getPkid(), entity.getCardName());

                //跳转到信用卡url
                Bundle bundle = new Bundle();
                bundle.putString("url", entity.getUrl());
                bundle.putString("title", entity.getCardName());
                readyGo(WebViewActivity.class, bundle);
            }
        });
        mHeaderView = getHeaderView();
        // The header holds the banner and its placeholder image and stays above the cards across
        // refreshes.
        mCreditCardListAdapter.addHeaderView(mHeaderView);
        srlCreditCard.setOnRefreshListener(this);
        rvCreditCard.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCreditCard.setAdapter(mCreditCardListAdapter);

        //初始化presenter
        new CreditCardListPresenter().attachView(this);

        //不允许上拉加载更多，只允许下拉刷新
        mCreditCardListAdapter.setEnableLoadMore(false);
        //开始加载数据
        mIsRefresh = true;
        //显示进度条
        showLoading();
        // The first page and the banner are requested together; each result comes back through its
        // own callback in either order.
        mPresenter.getCreditCardList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
        mPresenter.getBanner(2);
    }

    @Override
    public View getLoadingTargetView() {
        return srlCreditCard;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the presenter's reference to this fragment and cancels pending requests so no
        // callback touches destroyed views.
        mPresenter.detachView();
        if(mBanner != null) {
            // mBanner exists only after initView, hence the null check.
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public void onRefresh() {
        // A pull gesture during a pending request is ignored and no request is sent; during a
        // load-more its spinner is stopped, as no refresh will stop it.
        if(!mIsRefresh && !mIsLoadMore) {
            mCreditCardListAdapter.setEnableLoadMore(false);
            mIsRefresh = true;
            // Load-more stays disabled until setRefreshComplete re-enables it, so a footer request
            // cannot race the refresh.
            mPresenter.getCreditCardList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
            mPresenter.getBanner(2);
        } else {
            srlCreditCard.setRefreshing(mIsRefresh);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // mHasMore also gates this, so reaching the end of the last page sends nothing.
        if(!mIsRefresh && !mIsLoadMore && mHasMore) {
            mIsLoadMore = true;
            mPresenter.getCreditCardList(false, mCurrentPageNum, ApiConst.ParamValue.ANDROID_DEVICE);
        }
    }

    private View getHeaderView() {
        // Inflated without a parent because the adapter attaches it as a header view.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_credit_card, null);
        mIvBannerEmpty = headerView.findViewById(R.id.iv_banner_empty);
        mBanner = headerView.findViewById(R.id.banner);

        mBanner.setImageLoader(new GlideImageLoader());
        //统计点击banner的次数
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position is checked against mBannerList, which is null before the first
                // banner load.
                if(mBannerList != null && position >= 0 && mBannerList.size() > position) {
                    BannerEntity entity = mBannerList.get(position);
                    CommonUtils.sendUMEvent(getContext(), "XYK_touchBanner", entity.getPkid(), entity.getName());

                    Bundle bundle = new Bundle();
                    bundle.putString("url", entity.getUrl());
                    bundle.putString("title", entity.getName());
                    readyGo(WebViewActivity.class, bundle);
                }
            }
        });

        return headerView;
    }

    /**
     * Re-enables load-more that refreshes disable; srlCreditCard may be null once the view
     * bindings are cleared.
     */
    private void setRefreshComplete() {
        mIsRefresh = false;
        mCreditCardListAdapter.setEnableLoadMore(true);
        if(srlCreditCard != null) {
            srlCreditCard.setRefreshing(false);
        }
    }

    /**
     * The three helpers below each clear mIsLoadMore and set the footer state: done, no more
     * pages, or failed with a retry.
     */
    private void setLoadMoreComplete() {
        mIsLoadMore = false;
        mCreditCardListAdapter.loadMoreComplete();
    }

    private void setLoadMoreEnd() {
        mIsLoadMore = false;
        mCreditCardListAdapter.loadMoreEnd();
    }

    private void setLoadMoreFailed() {
        mIsLoadMore = false;
        mCreditCardListAdapter.loadMoreFail();
    }

    /**
     * Adopts the server's page number, replaces the list on a refresh or appends on a load-more,
     * then decides whether more pages remain.
     */
    private void refreshCreditCardList(boolean isRefresh, CreditCardListEntity entity) {
        mCurrentPageNum = entity.getPageNum();

        if(isRefresh) {
            mCreditCardList.clear();
        }
        if(entity.getList() != null && entity.getList().size() > 0) {
            mCreditCardList.addAll(entity.getList());
        }
        // Passing the same list tells the adapter to redraw it in full.
        mCreditCardListAdapter.setNewData(mCreditCardList);

        // Retry asks for page 1 and the banner again, showing the loading view first.
        if(mCreditCardList.size() == 0) {
            showEmpty("", "", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();
                    mPresenter.getCreditCardList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
                    mPresenter.getBanner(2);
                }
            });
        }

        // Worked example: total 25 and pageSize 10 give more after page 2 (25 > 20) but none after
        // page 3 (25 > 30 is false); total 20 stops after page 2.
        mHasMore = entity.getTotal() > mCurrentPageNum * entity.getPageSize();
        WLog.d(TAG, "pageNum" + mCurrentPageNum + ", total: " + entity.getTotal() + ", pageSize:" + entity.getPageSize());
        if(!mHasMore) {
            // Also runs after a refresh whose single page holds everything, so the footer shows
            // its end state at once.
            setLoadMoreEnd();
        }
    }

    @Override
    public void setPresenter(CreditCardListContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onSelected() {
    }

    @Override
    public void onNetworkError(String msg) {
        // Both flags are cleared so the next pull or scroll can send a request again.
        if(mIsRefresh) {
            setRefreshComplete();
        }
        if(mIsLoadMore) {
            setLoadMoreFailed();
        }

        if(mCreditCardList.size() == 0) {
            // Retry goes through onRefresh, which passes its guard because the flags were just
            // cleared.
            showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();
                    onRefresh();
                }
            });
        } else {
            if (TextUtils.isEmpty(msg)) {
                // The presenter passes an empty message on each network path, so this resource
                // text is what appears.
                showToast(R.string.common_network_fail);
            } else {
                showToast(msg);
            }
        }
    }

    @Override
    public void onGetCreditCardListSuccess(boolean isRefresh, CreditCardListEntity entity) {
        //fragment已经退出
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (isRefresh) {
            hideLoading();
            setRefreshComplete();
            refreshCreditCardList(true, entity);
        } else {
            setLoadMoreComplete();
            refreshCreditCardList(false, entity);
        }
    }

    @Override
    public void onGetCreditCardListFailed(int code, String msg) {
        // mIsRefresh decides which spinner to stop; any other case is treated as a failed
        // load-more.
        if(mIsRefresh) {
            hideLoading();
            setRefreshComplete();
        } else {
            setLoadMoreFailed();
        }

        // ERROR_CODE_PARSE comes from the presenter's JsonParseException branch, which sends no
        // message.
        if(code == Const.ERROR_CODE_PARSE) {
            //序列化错误
            showToast(R.string.parse_error);
        } else {
            if(!TextUtils.isEmpty(msg)) {
                showToast(msg);
            } else {
                showToast(R.string.operate_error);
            }
        }

        //第一次加载，获取失败
        if(mCreditCardList.size() == 0) {
            // Shown only when nothing has ever loaded; with cards already on screen the toast
            // above is all the user sees.
            showEmpty(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();
                    mPresenter.getCreditCardList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
                    mPresenter.getBanner(2);
                }
            });
        }
    }

    @Override
    public void onGetBannerFailed() {
        // The banner is swapped for the static placeholder image inside the header.
        mBanner.setVisibility(View.GONE);
        mIvBannerEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGetBanner(List<BannerEntity> bannerList) {
        mBanner.setVisibility(View.VISIBLE);
        mIvBannerEmpty.setVisibility(View.GONE);

        if(mBannerList == null) {
            mBannerList = new ArrayList<>();
        }
        // Cleared and refilled rather than replaced, so click positions line up with the images
        // set below.
        mBannerList.clear();
        mBannerList.addAll(bannerList);
        List<String> urlList = new ArrayList<>();
        // urlList matches mBannerList index by index; each httpUrl is handed to GlideImageLoader.
        for (BannerEntity entity : bannerList) {
            urlList.add(entity.getHttpUrl());
        }
        mBanner.setImages(urlList);
        mBanner.start();
    }

    private void getDebugData(int count) {
        mCreditCardList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CreditCardEntity entity = new CreditCardEntity();
            entity.setCardName("招商银行信用卡");
            List<String> labels = new ArrayList<>(3);
            labels.add("下卡快");
            labels.add("额度高");
            labels.add("活动多");

            mCreditCardList.add(entity);
        }
    }

    /**
     * Loads each banner image from the path the banner passes, with img_banner_credit_card shown
     * while loading and on error.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context)
                    .load(path)
                    .placeholder(R.drawable.img_banner_credit_card)
                    .error(R.drawable.img_banner_credit_card)
                    .into(imageView);
        }
    }
}
