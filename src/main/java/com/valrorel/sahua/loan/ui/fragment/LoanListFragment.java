/*
 * Shows a paged list of loans with pull-to-refresh, under a header that holds a banner carousel
 * and a notice line. initView builds the adapter and header, then asks the presenter for the first
 * list page, the banners and the message counts. The results come back through the
 * LoanListContract.View callbacks. The flags mIsRefresh and mIsLoadMore stop a swipe or a
 * load-more from starting while the other's list request is pending, and mHasMore, derived from
 * each page, stops further paging. Tapping a row or a banner opens LoanDetailActivity with loan_id
 * and loan_name extras.
 */
package com.valrorel.sahua.loan.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseFragment;
import com.valrorel.sahua.loan.contract.LoanListContract;
import com.valrorel.sahua.loan.entity.BannerEntity;
import com.valrorel.sahua.loan.entity.LoanEntity;
import com.valrorel.sahua.loan.entity.LoanListEntity;
import com.valrorel.sahua.loan.entity.MessageEntity;
import com.valrorel.sahua.loan.presenter.LoanListPresenter;
import com.valrorel.sahua.loan.ui.activity.LoanDetailActivity;
import com.valrorel.sahua.loan.ui.adapter.LoanListAdapter;
import com.valrorel.sahua.utils.CommonUtils;
import com.valrorel.sahua.utils.Const;
import com.valrorel.sahua.views.MarqueeTextView;
import com.valrorel.sahua.api.ApiConst;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款列表
 */

public class LoanListFragment extends BaseFragment  implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,LoanListContract.View{

    @BindView(R.id.rv_loan)
    RecyclerView rvLoan;
    @BindView(R.id.srl_loan)
    SwipeRefreshLayout srlLoan;

    /**
     * Assigned only in setPresenter, with a cast to the concrete presenter type. Every request
     * below goes through it.
     */
    private LoanListPresenter mPresenter;

    //轮播图
    private Banner mBanner;
    private MarqueeTextView mtvNotice;
    private ImageView mIvBannerEmpty;
    private View mHeaderView;

    private LoanListAdapter mLoanListAdapter;
    /**
     * The same list instance is handed to the adapter. refreshLoanList clears it and appends to it
     * in place.
     */
    private List<LoanEntity> mLoanList = new ArrayList<>();
    /**
     * Kept in banner order so a click position indexes the matching entity. It stays null until
     * the first banner response.
     */
    private List<BannerEntity> mBannerList;
    /**
     * The page number from the last list response. The next load-more sends it back as the page to
     * request.
     */
    private int mCurrentPageNum;
    /**
     * True while the total exceeds pageSize times the current page. Load-more requests are dropped
     * while it is false.
     */
    private boolean mHasMore;
    /**
     * True from the start of a first-page request until its success or failure callback. It blocks
     * both swipes and load-more.
     */
    private boolean mIsRefresh;
    /**
     * True from a load-more request until its page arrives or fails. It blocks refresh and any
     * further load-more.
     */
    private boolean mIsLoadMore;

    public static LoanListFragment newInstance(){
        LoanListFragment loanListFragment = new LoanListFragment();
        Bundle bundle = new Bundle();
        loanListFragment.setArguments(bundle);
        return loanListFragment;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loan, container,false);
    }

    @Override
    public void initView() {

        mLoanListAdapter = new LoanListAdapter(mLoanList);

        // Registers this fragment as the adapter's load-more listener for rvLoan, so the adapter
        // calls onLoadMoreRequested.
        mLoanListAdapter.setOnLoadMoreListener(this, rvLoan);
        mLoanListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                LoanEntity item = mLoanListAdapter.getItem(position);
                // A loan without a pkid cannot be opened, so it only gets a toast.
                if(TextUtils.isEmpty(item.getPkid())){
                    showToast(R.string.no_details);
                }else {
                    Bundle bundle = new Bundle();
                    bundle.putString("loan_id", item.getPkid());
                    bundle.putString("loan_name", item.getOrgName());
                    readyGo(LoanDetailActivity.class,bundle);

                }
            }
        });

        mHeaderView = getHeaderView();
        // The header sits above the loan rows and holds the banner and notice views that
        // onGetBanner and onGetMessage fill.
        mLoanListAdapter.addHeaderView(mHeaderView);

        srlLoan.setOnRefreshListener(this);
        rvLoan.setLayoutManager(new LinearLayoutManager(getContext()));
        rvLoan.setAdapter(mLoanListAdapter);


        // The new presenter is not stored here. mPresenter is set only through setPresenter, and
        // the calls below need it to be set by the time attachView returns.
        new LoanListPresenter().attachView(this);

        // Load-more stays off and mIsRefresh stays on until the first page answers. Meanwhile
        // neither a swipe nor a scroll can start a second list request.
        mLoanListAdapter.setEnableLoadMore(false);
        mIsRefresh = true;
        showLoading();
        // The first page is always requested as page 1 with the Android device type. The same call
        // is repeated on refresh and on every retry.
        mPresenter.getLoanList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
        mPresenter.getBanner(1);
        mPresenter.getMessage();
    }

    @Override
    public View getLoadingTargetView() {
        return srlLoan;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter when the views go away and stops banner auto-play. mBanner is
        // null only if the header was never built.
        mPresenter.detachView();
        if(mBanner != null){
            mBanner.stopAutoPlay();
        }

    }

    @Override
    public void onRefresh() {
        // Only one list request runs at a time. A swipe during a refresh or a load-more is
        // ignored; during a load-more its spinner is stopped, as no refresh will stop it.
        if (mIsRefresh || mIsLoadMore) {
            srlLoan.setRefreshing(mIsRefresh);
            return;
        }
        // Load-more is disabled while refreshing and enabled again when the refresh completes.
        mLoanListAdapter.setEnableLoadMore(false);
        mIsRefresh = true;
        mPresenter.getLoanList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
        mPresenter.getBanner(1);
        mPresenter.getMessage();
    }

    @Override
    public void onLoadMoreRequested() {
        // Dropped while any list request is pending or after the last page. mCurrentPageNum is
        // sent as it came back in the last response, with no increment here.
        if (mIsRefresh || mIsLoadMore || !mHasMore) {
            return;
        }
        mIsLoadMore = true;
        mPresenter.getLoanList(false, mCurrentPageNum, ApiConst.ParamValue.ANDROID_DEVICE);
    }

    /**
     *获取头部视图
     */
    private View getHeaderView(){

        // Inflated with no parent because the adapter adds it as a header. The three header views
        // are kept in fields for the later callbacks.
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_loan, null);
        mtvNotice = headView.findViewById(R.id.tv_notice);
        mIvBannerEmpty = headView.findViewById(R.id.iv_banner_empty);
        mBanner = headView.findViewById(R.id.banner);

        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Ignores clicks that come before banners arrive or at a position outside the
                // current list.
                if(null == mBannerList || position <0 || mBannerList.size() <= position){
                    return;
                }
                BannerEntity entity = mBannerList.get(position);
                // Logs the banner click with its pkid and name before opening details. The detail
                // screen gets the banner's business pkid as loan_id.
                CommonUtils.sendUMEvent(getContext(), "JSD_touchBanner",
                        entity.getPkid(), entity.getName());
                Bundle bundle = new Bundle();
                bundle.putString("loan_id", entity.getBussinessPkid());
                bundle.putString("loan_name", entity.getName());
                readyGo(LoanDetailActivity.class,bundle);
            }
        });
        return headView;
    }

    /**
     * Clears the refresh flag, turns load-more back on and stops the swipe spinner. srlLoan is
     * null-checked in case the bound view is gone.
     */
    private void setRefreshComplete() {
        mIsRefresh = false;
        mLoanListAdapter.setEnableLoadMore(true);
        if (srlLoan != null) {
            srlLoan.setRefreshing(false);
        }
    }
    /**
     * Each load-more ending clears mIsLoadMore first. It then tells the adapter that more may
     * follow (complete), that no more exist (end) or that the request failed (fail).
     */
    private void setLoadMoreComplete() {
        mIsLoadMore = false;
        mLoanListAdapter.loadMoreComplete();
    }
    private void setLoadMoreEnd() {
        mIsLoadMore = false;
        mLoanListAdapter.loadMoreEnd();
    }
    private void setLoadMoreFailed() {
        mIsLoadMore = false;
        mLoanListAdapter.loadMoreFail();
    }


    /**
     * 更新借款列表数据
     */
    private void refreshLoanList(boolean isRefresh, LoanListEntity entity) {
        //当前页
        mCurrentPageNum = entity.getPageNum();
        //刷新
        if (isRefresh) {
            // A refresh replaces all rows, while a load-more keeps them and appends. A null or
            // empty page adds nothing.
            mLoanList.clear();
        }
        if(entity.getList() != null && entity.getList().size() > 0){
            mLoanList.addAll(entity.getList());
        }
        mLoanListAdapter.setNewData(mLoanList);
        if(mLoanList.size() == 0){
            // When there are no rows at all, a click on the empty view repeats the three
            // first-load requests that initView makes.
            showEmpty(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    mPresenter.getLoanList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
                    mPresenter.getBanner(1);
                    mPresenter.getMessage();
                }
            });
        }
        //是否获取更多数据
        mHasMore = entity.getTotal() > entity.getPageSize() * mCurrentPageNum;
        if (!mHasMore) {
            setLoadMoreEnd();
        }
    }



    /**
     * 生成调试数据
     */
    private void getDebugData(int count){

        mLoanList = new ArrayList<>();
        for (int i = 0 ; i < count; i++){
            mLoanList.add(new LoanEntity());
        }
    }


    @Override
    public void onSelected() {

    }


    @Override
    public void setPresenter(LoanListContract.Presenter presenter) {
        // Throws ClassCastException if the presenter is any other Presenter implementation.
        this.mPresenter = (LoanListPresenter) presenter;
    }

    @Override
    public void onNetworkError(String msg) {

        // A network failure is not tied to one request kind, so both flags are checked and each
        // pending request is ended.
        if(mIsRefresh){
            hideLoading();
            setRefreshComplete();
        }
        if(mIsLoadMore){
            setLoadMoreFailed();
        }
        if (TextUtils.isEmpty(msg)) {
            showToast(R.string.common_network_fail);
        } else {
            showToast(msg);
        }
        // Only an empty list switches to the network-error view. Existing rows stay on screen and
        // the user sees just the toast.
        if(mLoanList.size() == 0){
            showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新加载数据
                    showLoading();
                    mPresenter.getLoanList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
                    mPresenter.getBanner(1);
                    mPresenter.getMessage();
                }
            });
        }
    }

    @Override
    public void onGetLoanListSuccess(boolean isRefresh, LoanListEntity entity) {
        // Drops results that arrive after the fragment has left its activity or while the activity
        // is finishing.
        if(isDetached() || getActivity() == null || getActivity().isFinishing()){
            return;
        }
        //刷新
        if(isRefresh){
            hideLoading();
            // Load-more is turned back on before the page is applied, so refreshLoanList can still
            // end it when this is the last page.
            setRefreshComplete();
            refreshLoanList(true, entity);

        }else {
            // The load-more state is reset before the new rows are appended.
            setLoadMoreComplete();
            refreshLoanList(false, entity);
        }
    }

    @Override
    public void onGetLoanListFailed(boolean isRefresh, int errorCode, String msg) {
        //刷新
        if(isRefresh){
            hideLoading();
            setRefreshComplete();
        }else {
            setLoadMoreFailed();
        }
        // A parse failure gets its own parse_error message. Otherwise the server message is
        // preferred, with a generic fallback.
        if (errorCode == Const.ERROR_CODE_PARSE){
            showToast(R.string.parse_error);
        }else if(!TextUtils.isEmpty(msg)){
            showToast(msg);
        }else {
            showToast(R.string.operate_error);
        }
        //空界面处理
        if(mLoanList.size() == 0){
            // This is the same retry on the empty view as after a successful but empty page.
            showEmpty(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //重新加载数据
                    showLoading();
                    mPresenter.getLoanList(true, 1, ApiConst.ParamValue.ANDROID_DEVICE);
                    mPresenter.getBanner(1);
                    mPresenter.getMessage();
                }
            });
        }
    }


    //获取banner图失败
    @Override
    public void onGetBannerFailed() {
        // On failure the banner is swapped for a static placeholder image.
        mBanner.setVisibility(View.GONE);
        mIvBannerEmpty.setVisibility(View.VISIBLE);
    }

    //获取banner图成功
    @Override
    public void onGetBanner(List<BannerEntity> banners) {

        mIvBannerEmpty.setVisibility(View.GONE);
        mBanner.setVisibility(View.VISIBLE);
        // Cleared and refilled in the same order as the image URLs below, so a banner click
        // position matches its entity.
        if(null == mBannerList){
            mBannerList = new ArrayList<>();
        }
        mBannerList.clear();
        mBannerList.addAll(banners);
        List<String> images = new ArrayList<>();
        for(BannerEntity entity : banners){
            images.add(entity.getHttpUrl());
        }
        mBanner.setImages(images);
        mBanner.start();
    }

    @Override
    public void onGetMessageFailed() {
    }

    @Override
    public void onGetMessage(MessageEntity entity) {
        // The notice is hidden only when both counts are zero.
        if(entity.getTotalNum() == 0 && entity.getTodayNum() == 0){
            mtvNotice.setVisibility(View.GONE);
        }else {
            //拼接公告内容
            StringBuilder sb = new StringBuilder();
            // Offsets stay 0 for a missing part, so that part's span covers no characters.
            int amassStart = 0, amassEnd = 0, todayStart = 0, todayEnd = 0;
            if(entity.getTotalNum() != 0){
                String amass = getString(R.string.amass);
                sb.append(amass);
                // amass is the first text appended, so its length is where the total's digits
                // start.
                amassStart = amass.length();
                sb.append(entity.getTotalNum());
                amassEnd = sb.length();
                sb.append(getString(R.string.request_count));
                // A full-width comma separates the total part from the today part. It stays at the
                // end when today's count is zero.
                sb.append("，");
            }
            if(entity.getTodayNum() != 0){
                sb.append(getString(R.string.today));
                // With a total of 0 and today's count 7, only the today part is built. todayStart
                // is the length of the today label, todayEnd is one more, and only "7" turns blue.
                todayStart = sb.length();
                sb.append(entity.getTodayNum());
                todayEnd = sb.length();
                sb.append(getString(R.string.request_count));
            }

            SpannableString noticeStr = new SpannableString(sb);
            noticeStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue)),amassStart,amassEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.blue)),todayStart,todayEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mtvNotice.setVisibility(View.VISIBLE);
            mtvNotice.setText(noticeStr);
        }
    }

    /**
     * 加载轮播图图片加载器
     */
    public class GlideImageLoader extends ImageLoader{


        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // path is one of the URL strings from onGetBanner. The same drawable is shown while
            // loading and on error.
            Glide.with(context).load(path)
                    .placeholder(R.drawable.img_banner_home_page)
                    .error(R.drawable.img_banner_home_page)
                    .into(imageView);
        }
    }
}
