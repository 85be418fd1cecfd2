/*
 * Shows the user's coin totals on the earning screen and routes taps to the history, withdrawal,
 * invite, lucky-draw and game screens, a sign-in dialog, or a rewarded video. Data goes out as
 * MoneyContract.Presenter requests (total money, video cooldown, lucky count, event posts) and
 * comes back through the on...Success and on...Failed callbacks, which update the bound views.
 * moneyPresenter is only assigned in setPresenter, and initView hands a new MoneyPresenter this
 * view, so every request relies on that having happened. The shared main handler carries both the
 * delayed offline check from onSelected and the video cooldown tick, and several paths clear all
 * of its pending work at once. Whether the stored config reports online decides which earning
 * controls appear and how the balance is formatted.
 */
package com.valrorel.sahua.money.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrorel.adbase.Manager.AdListener;
import com.valrorel.adbase.Manager.AdManager;
import com.valrorel.adbase.Manager.AdRenderListener;
import com.valrorel.adbase.vo.AdParams;
import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseFragment;
import com.valrorel.sahua.money.Activity.CoinHistoryActivity;
import com.valrorel.sahua.money.Activity.GameListActivity;
import com.valrorel.sahua.money.Activity.InvateActivity;
import com.valrorel.sahua.money.Activity.LuckyActivity;
import com.valrorel.sahua.money.Activity.WithdrawActivity;
import com.valrorel.sahua.money.Activity.WithdrawHistoryActivity;
import com.valrorel.sahua.money.Dialog.CatchCoinDialog;
import com.valrorel.sahua.money.Dialog.MaskDialogFragment;
import com.valrorel.sahua.money.Dialog.SignDialog;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.LuckyCountEntity;
import com.valrorel.sahua.money.Model.TotalMoneyEntity;
import com.valrorel.sahua.money.contract.MoneyContract;
import com.valrorel.sahua.money.presenter.MoneyPresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MakeMoneyFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        MoneyContract.View, MaskDialogFragment.DialogListener {
    @BindView(R.id.btnWithdrawHistory)
    Button btnWithdrawHistory;

    @BindView(R.id.btnIncomeHistory)
    Button btnIncomeHistory;

    @BindView(R.id.srl_money)
    SwipeRefreshLayout srlMoney;

    @BindView(R.id.tvMoney)
    TextView moneyTv;

    @BindView(R.id.tvTodayMoney)
    TextView todayMoneyTv;

    @BindView(R.id.btnWithdraw)
    Button btnWithdraw;

    @BindView(R.id.ll_gift)
    LinearLayout llGift;

    @BindView(R.id.ll_watch)
    LinearLayout llWatch;

    @BindView(R.id.ll_invate)
    LinearLayout llInvate;

    @BindView(R.id.btnLottry)
    Button lottryBtn;

    @BindView(R.id.tvLeftLottry)
    TextView leftTv;

    @BindView(R.id.btnVideo)
    Button videoBtn;

    private MoneyContract.Presenter moneyPresenter;

    /**
     * Arguments are an empty Bundle; nothing in this class reads them back.
     */
    public static MakeMoneyFragment newInstance() {
        MakeMoneyFragment fragment = new MakeMoneyFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Seconds left on the video cooldown; set from the server value in onGetVideoLeftTimeSuccess
     * and decremented by videoTime on each one-second tick.
     */
    private int leftTime;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only when the config is online, it waits 200 ms and then checks how long the app was paused;
     * a gap over 5 minutes is posted as an OFFLINE event, whose result is handled in
     * onPostEventSuccess.
     */
    @Override
    public void onSelected() {
        ConfigEntity config = UserInfoPrefs.getInstance().getConfig();
        if (config == null || config.getOnline() == 0) {
            return;
        }
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String pauseTime = UserInfoPrefs.getInstance().getPauseTime();
                long currentTime = System.currentTimeMillis();
                // An empty or "0" pause time means there is nothing to report; onPostEventSuccess
                // writes an empty value after an OFFLINE result, so the same pause is not posted
                // twice.
                if (!TextUtils.isEmpty(pauseTime) && !TextUtils.equals(pauseTime, "0")) {
                    // Converts milliseconds to whole seconds: a pause at 1,000,000 checked at
                    // 1,400,000 gives 400, which exceeds 300 and posts the event, while 250 would
                    // not.
                    long diff = (currentTime - Long.valueOf(pauseTime)) / 1000;
                    if (diff > 5 * 60) {
                        CommonUtils.sendUMEvent(getActivity(), "OfflineUIShowNumber");
                        JSONObject object = new JSONObject();
                        // A failed put only drops pause_time from the payload; the event is still
                        // posted.
                        try {
                            object.put("pause_time", pauseTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        moneyPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(),
                                "OFFLINE", object.toString());
                    }
                }
            }
        }, 200);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_makemoney, container, false);
    }

    /**
     * The presenter is attached before anything else, because every later request goes through
     * moneyPresenter. With no config, or an offline one, the withdrawal, history, gift, video and
     * invite controls are hidden.
     */
    @Override
    public void initView() {
        new MoneyPresenter().attachView(this);
        srlMoney.setOnRefreshListener(this);
        ConfigEntity config = UserInfoPrefs.getInstance().getConfig();
        if (config == null || config.getOnline() == 0) {
            btnWithdrawHistory.setVisibility(View.GONE);
            btnWithdraw.setVisibility(View.GONE);
            llGift.setVisibility(View.GONE);
            llWatch.setVisibility(View.GONE);
            llInvate.setVisibility(View.GONE);
            btnIncomeHistory.setVisibility(View.GONE);
        } else {
            btnWithdrawHistory.setVisibility(View.VISIBLE);
            btnWithdraw.setVisibility(View.VISIBLE);
            llGift.setVisibility(View.VISIBLE);
            llWatch.setVisibility(View.VISIBLE);
            llInvate.setVisibility(View.VISIBLE);
            btnIncomeHistory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-queries the balance, the video cooldown and the lucky-draw count every time the fragment
     * resumes, for example on returning from withdrawal or the lucky screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        moneyPresenter.getTotalMoney(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        moneyPresenter.getVideoLeftTime(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        moneyPresenter.getLuckyCount(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }

    @Override
    public View getLoadingTargetView() {
        return null;
    }


    /**
     * Detaches the presenter and drops every pending handler task, including the delayed offline
     * check and the cooldown tick, so none of them touches views after those views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        moneyPresenter.detachView();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Pull-to-refresh sends the same three requests as onResume; the spinner is stopped in
     * onGetTotalMoneySuccess, onGetTotalMoneyFailed or onNetworkError.
     */
    @Override
    public void onRefresh() {
        moneyPresenter.getTotalMoney(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        moneyPresenter.getVideoLeftTime(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        moneyPresenter.getLuckyCount(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }

    /**
     * One handler serves all bound taps and dispatches on the view id; ll_game and btnSign are
     * bound only for clicks and have no field.
     */
    @OnClick({R.id.btnWithdrawHistory, R.id.btnIncomeHistory,
            R.id.btnWithdraw, R.id.ll_gift, R.id.ll_watch, R.id.ll_game, R.id.ll_invate, R.id.btnSign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_game:
                openGame();
                break;
            case R.id.btnWithdrawHistory:
                showWithdrawHistory();
                break;
            case R.id.btnIncomeHistory:
                showIncomeHistory();
                break;
            case R.id.btnWithdraw:
                doWithdraw();
                break;
            case R.id.ll_invate:
                invate();
                break;
            case R.id.ll_gift:
                openLottry();
                break;
            case R.id.ll_watch:
                watchVideo("WVD");
                break;
            case R.id.btnSign:
                showSignDialog();
                break;
            default:
                break;
        }
    }

    private void showWithdrawHistory() {
        Intent intent = new Intent(getActivity(), WithdrawHistoryActivity.class);
        startActivity(intent);
    }

    private void showIncomeHistory() {
        Intent intent = new Intent(getActivity(), CoinHistoryActivity.class);
        startActivity(intent);
    }

    private void doWithdraw() {
        Intent intent = new Intent(getActivity(), WithdrawActivity.class);
        startActivity(intent);
    }

    private void invate() {
        Intent intent = new Intent(getActivity(), InvateActivity.class);
        startActivity(intent);
    }

    private void openLottry() {
        CommonUtils.sendUMEvent(getActivity(), "touchLuckUI");
        Intent intent = new Intent(getActivity(), LuckyActivity.class);
        startActivity(intent);
    }

    /**
     * Loads ads from CommonUtils.getAdParams and renders an ad only when it is reported as cached.
     * When the viewer closes it, the action is posted as an event and logged with a matching
     * analytics label. The action is WVD from the watch tile and CDB from the dialog's double
     * choice.
     */
    private void watchVideo(final String action) {
        ArrayList<AdParams> adList = CommonUtils.getAdParams();
        AdManager.get(getActivity(), UserInfoPrefs.getInstance().getUserInfo().getUserId()).loadAd(getActivity(), adList, new AdListener() {
            @Override
            public void onAdLoad(final AdParams params, final Object ad, boolean cache) {
                // An ad delivered with cache false returns here without being rendered.
                if (!cache)
                    return;
                AdManager.get(getActivity(), UserInfoPrefs.getInstance().getUserInfo().getUserId()).renderAd(getActivity(), ad, params, new AdRenderListener() {
                    @Override
                    public void onClose(AdParams params, Object ad) {
                        // The event is posted on close; onComplete and onClick do nothing, so the
                        // close callback is the only point that claims the reward.
                        moneyPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), action, null);
                        if (TextUtils.equals(action, "CDB")) {
                            CommonUtils.sendUMEvent(getActivity(), "lookVideoEvent", "金币翻倍", "金币翻倍");
                        } else if (TextUtils.equals(action, "OFFLINE")) {
                            CommonUtils.sendUMEvent(getActivity(), "lookVideoEvent", "离线奖励看视频", "离线奖励看视频");
                        } else if (TextUtils.equals(action, "WVD")) {
                            CommonUtils.sendUMEvent(getActivity(), "lookVideoEvent", "看视频送金币", "看视频送金币");
                        }
                    }

                    @Override
                    public void onClick(AdParams params, Object ad) {

                    }

                    @Override
                    public void onComplete(AdParams params, Object ad) {

                    }
                });
            }

            @Override
            public void onNoAd() {
                showToast("暂无广告，请稍后再试~");
            }

            @Override
            public void onAdClick(AdParams params, Object ad) {

            }
        });
    }

    private void openGame() {
        CommonUtils.sendUMEvent(getActivity(), "playGameUrl");
        Intent intent = new Intent(getActivity(), GameListActivity.class);
        startActivity(intent);
    }

    /**
     * Registers this fragment as the dismiss listener, so the MaskDialogFragment.DialogListener
     * choices come back through onDoubleClick, onComfirmClick and onCancelClick.
     */
    private void showSignDialog() {
        SignDialog dialog = SignDialog.newInstance();
        dialog.show(getFragmentManager(), "SignDialog");
        dialog.setDismissListener(this);
    }

    /**
     * Stops the refresh spinner. An offline config shows only the coin amount; an online one
     * appends the cash balance, so amount 1200 with balance 0.12 shows as 1200(≈0.12元).
     */
    @Override
    public void onGetTotalMoneySuccess(TotalMoneyEntity entity) {
        srlMoney.setRefreshing(false);
        ConfigEntity config = UserInfoPrefs.getInstance().getConfig();
        if (config == null || config.getOnline() == 0) {
            moneyTv.setText("" + entity.getUserAmount());
        } else {
            moneyTv.setText(entity.getUserAmount() + "(≈" + entity.getBalance() + "元)");
        }
        todayMoneyTv.setText(String.valueOf(entity.getTodayAmount()));
    }

    @Override
    public void onGetTotalMoneyFailed() {
        srlMoney.setRefreshing(false);
    }

    /**
     * Does nothing when power is zero; otherwise it shows a CatchCoinDialog with the coins gained
     * and refreshes the labels from the returned totals.
     */
    @Override
    public void onPostEventSuccess(EventResultEntity entity) {
        if (entity.getPower() == 0) {
            return;
        }
        boolean showToast = false;
        String info = null;
        // An OFFLINE result carries a message and clears the stored pause time, so onSelected will
        // not post the same pause again.
        if (TextUtils.equals(entity.getEvent(), "OFFLINE")) {
            info = "离线奖励已到账！";
            showToast = true;
            UserInfoPrefs.getInstance().savePauseTime("");
        }
        long count = entity.getPower();
        boolean showToastMessage = false;
        // CDB doubles the displayed count, so power 50 shows 100, and it leaves the toast flag
        // false; other events pass the OFFLINE toast flag through.
        if (TextUtils.equals(entity.getEvent(), "CDB")) {
            count = count * 2;
        } else {
            showToastMessage = showToast;
        }
        CatchCoinDialog dialog;
        // The info variant is used only for OFFLINE results, since only they set info.
        if (!TextUtils.isEmpty(info)) {
            dialog = CatchCoinDialog.newInstance(count, showToastMessage, info);
        } else {
            dialog = CatchCoinDialog.newInstance(count, showToastMessage);
        }
        dialog.show(getFragmentManager(), "CatchCoinDialog");
        // Dismissal routes back through the DialogListener methods, so the dialog's double choice
        // can lead to watchVideo("CDB").
        dialog.setDismissListener(MakeMoneyFragment.this);
        // Clears the running cooldown tick and any pending offline check; the getVideoLeftTime
        // call below restarts the countdown from the server value.
        mMainHandler.removeCallbacksAndMessages(null);
        moneyTv.setText(entity.getUserAmount() + "(≈" + entity.getBalance() + "元)");
        moneyPresenter.getVideoLeftTime(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        todayMoneyTv.setText(String.valueOf(entity.getTodayAmount()));
    }

    @Override
    public void onPostEventFailed() {
    }

    /**
     * A count of 0 or less makes the gift tile ignore taps, while the label still shows the
     * remaining count.
     */
    @Override
    public void onGetLuckyCountSuccess(LuckyCountEntity entity) {
        leftTv.setText("今日剩余" + entity.getCount() + "次");
        if (entity.getCount() <= 0) {
            llGift.setClickable(false);
        } else {
            llGift.setClickable(true);
        }
    }

    @Override
    public void onGetLuckyCountFailed(String msg) {

    }

    @Override
    public void onNetworkError() {
        srlMoney.setRefreshing(false);
    }

    /**
     * A reply of "0" means a video can be watched now. Any other value is parsed as seconds and
     * starts a countdown that keeps llWatch untappable until it ends.
     */
    @Override
    public void onGetVideoLeftTimeSuccess(String time) {
        if (TextUtils.equals(time, "0")) {
            videoBtn.setText("去看看");
            llWatch.setClickable(true);
        } else {
            llWatch.setClickable(false);
            leftTime = Integer.valueOf(time);
            videoBtn.setText(CommonUtils.second2TimeSecond(leftTime));
            // Removing pending work first keeps only one videoTime chain alive; two chains would
            // decrement twice per second.
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler.postDelayed(videoTime,
                    1000);
        }
    }

    @Override
    public void onGetVideoLeftTimeFailed() {

    }

    @Override
    public void onGetCurrentTimeSuccess(String time) {

    }

    @Override
    public void onGetCurrentTimeFailed() {

    }

    /**
     * The only place moneyPresenter is assigned.
     */
    @Override
    public void setPresenter(MoneyContract.Presenter presenter) {
        moneyPresenter = presenter;
    }

    /**
     * Counts leftTime down one second per tick until it reaches 0, then stops posting and lets
     * llWatch be tapped again.
     */
    private Runnable videoTime = new Runnable() {
        @Override
        public void run() {
            // Starting from 3, the label shows 2, 1 and 0 on successive ticks, and the tick after
            // that restores the button, so the wait lasts one second longer than the count.
            if (leftTime == 0) {
                videoBtn.setText("去看看");
                videoBtn.setEnabled(true);
                llWatch.setClickable(true);
                // Stops the chain; this also drops any other pending handler task, such as the
                // onSelected check.
                mMainHandler.removeCallbacksAndMessages(null);
            } else {
                leftTime = leftTime - 1;
                videoBtn.setText(CommonUtils.second2TimeSecond(leftTime));
                mMainHandler.postDelayed(videoTime,
                        1000);
            }
        }
    };

    /**
     * The dialog's double choice plays a video whose close posts a CDB event, which
     * onPostEventSuccess shows as doubled coins.
     */
    @Override
    public void onDoubleClick() {
        watchVideo("CDB");
    }

    @Override
    public void onComfirmClick() {

    }

    /**
     * After a dialog is cancelled, the three queries run again to refresh the balance, the
     * cooldown and the lucky-draw count.
     */
    @Override
    public void onCancelClick() {
        moneyPresenter.getTotalMoney(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        moneyPresenter.getVideoLeftTime(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        moneyPresenter.getLuckyCount(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }
}
