/*
 * Shows a 24-slot hourly sign-in board and lets the user sign in from it. initview registers the
 * dialog with a new SignPresenter, initData gathers the bound cards into cardList with a matching
 * list of pulse animations and requests the sign data, and onGetSignDataSuccess styles each card
 * by its status. A card tap either posts the SIGN event straight away or first shows an ad,
 * depending on the stored config. A successful post refreshes the board and opens CatchCoinDialog
 * with the reward.
 */
package com.valrorel.sahua.money.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrorel.adbase.Manager.AdListener;
import com.valrorel.adbase.Manager.AdManager;
import com.valrorel.adbase.Manager.AdRenderListener;
import com.valrorel.adbase.vo.AdParams;
import com.valrorel.sahua.FlowApplication;
import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.SignEntity;
import com.valrorel.sahua.money.contract.SignContract;
import com.valrorel.sahua.money.presenter.SignPresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 签到弹窗
 **/
public class SignDialog extends MaskDialogFragment implements SignContract.View {
    /**
     * ButterKnife fills these cards and the layout during the base's onCreateView, before initview
     * runs.
     */
    @BindView(R.id.layout)
    View layout;
    @BindView(R.id.tv0)
    TextView card0;
    @BindView(R.id.tv1)
    TextView card1;
    @BindView(R.id.tv2)
    TextView card2;
    @BindView(R.id.tv3)
    TextView card3;
    @BindView(R.id.tv4)
    TextView card4;
    @BindView(R.id.tv5)
    TextView card5;
    @BindView(R.id.tv6)
    TextView card6;
    @BindView(R.id.tv7)
    TextView card7;
    @BindView(R.id.tv8)
    TextView card8;
    @BindView(R.id.tv9)
    TextView card9;
    @BindView(R.id.tv10)
    TextView card10;
    @BindView(R.id.tv11)
    TextView card11;
    @BindView(R.id.tv12)
    TextView card12;
    @BindView(R.id.tv13)
    TextView card13;
    @BindView(R.id.tv14)
    TextView card14;
    @BindView(R.id.tv15)
    TextView card15;
    @BindView(R.id.tv16)
    TextView card16;
    @BindView(R.id.tv17)
    TextView card17;
    @BindView(R.id.tv18)
    TextView card18;
    @BindView(R.id.tv19)
    TextView card19;
    @BindView(R.id.tv20)
    TextView card20;
    @BindView(R.id.tv21)
    TextView card21;
    @BindView(R.id.tv22)
    TextView card22;
    @BindView(R.id.tv23)
    TextView card23;

    private Animation scaleAnimation;

    /**
     * cardList holds the cards in hour order, so a SignEntity's hour string parsed to an int
     * indexes straight into it; cardAnimList keeps one animation per card at the same index.
     */
    private ArrayList<TextView> cardList;
    private ArrayList<Animation> cardAnimList;

    private Context mContext = FlowApplication.getInstance();

    /**
     * Only setPresenter assigns this, so the presenter must have called setPresenter before
     * initData triggers fetchSignList.
     */
    private SignPresenter signPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static SignDialog newInstance() {
        SignDialog signDialog = new SignDialog();
        signDialog.setArguments(new Bundle());
        return signDialog;
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_sign;
    }

    @Override
    protected void initview(View v) {
        // The presenter instance is not kept here; only what setPresenter receives is used.
        new SignPresenter().attachView(this);
        scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.dialog_enter);
        layout.setAnimation(scaleAnimation);
    }

    @Override
    protected void initData() {
        if (cardList == null) {
            cardList = new ArrayList<>();
        }
        // Cards are added in hour order 0 to 23, which the hour-based lookups in
        // onGetSignDataSuccess depend on.
        cardList.add(card0);
        cardList.add(card1);
        cardList.add(card2);
        cardList.add(card3);
        cardList.add(card4);
        cardList.add(card5);
        cardList.add(card6);
        cardList.add(card7);
        cardList.add(card8);
        cardList.add(card9);
        cardList.add(card10);
        cardList.add(card11);
        cardList.add(card12);
        cardList.add(card13);
        cardList.add(card14);
        cardList.add(card15);
        cardList.add(card16);
        cardList.add(card17);
        cardList.add(card18);
        cardList.add(card19);
        cardList.add(card20);
        cardList.add(card21);
        cardList.add(card22);
        cardList.add(card23);

        if (cardAnimList == null) {
            cardAnimList = new ArrayList<>();
        }

        // Each card gets its own animation instance, so cancelling one card's pulse leaves the
        // others running; 24 matches the number of cards.
        for (int i = 0; i < 24; i++) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.img_scale);
            cardAnimList.add(animation);
        }

        fetchSignList();
    }

    private void fetchSignList() {
        signPresenter.getSignData(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }

    private void closeDialog() {
        dismissDialogFragment();
    }

    @Override
    public void onGetSignDataSuccess(ArrayList<SignEntity> signList) {
        // Each entry's hour must parse as 0 to 23: a non-numeric hour throws NumberFormatException
        // and a value outside that range throws IndexOutOfBoundsException. Hours missing from the
        // list leave their cards as the layout drew them.
        for (int i = 0; i < signList.size(); i++) {
            SignEntity signEntity = signList.get(i);
            // Every listed card gets its hour label, so hour "9" shows "9点", even when its status
            // matches none of the branches below.
            cardList.get(Integer.valueOf(signEntity.getHour())).setText(signEntity.getHour() + "点");
            //待签到
            if (TextUtils.equals(signEntity.getSign(), "2")) {
                // Pending is the only state that stays clickable and starts its pulse animation.
                cardList.get(Integer.valueOf(signEntity.getHour())).setBackgroundResource(R.drawable.shape_yellow_rectangle_10);
                cardList.get(Integer.valueOf(signEntity.getHour())).setTextColor(getResources().getColor(R.color.white));
                cardList.get(Integer.valueOf(signEntity.getHour())).setClickable(true);
                cardList.get(Integer.valueOf(signEntity.getHour())).startAnimation(cardAnimList.get(Integer.valueOf(signEntity.getHour())));
            }//不可签到
            else if (TextUtils.equals(signEntity.getSign(), "3")) {
                cardList.get(Integer.valueOf(signEntity.getHour())).setBackgroundResource(R.drawable.shape_gray_rectangle_10);
                cardList.get(Integer.valueOf(signEntity.getHour())).setTextColor(getResources().getColor(R.color.white));
                // The click binding has already made every card clickable, so these calls are what
                // stop non-pending cards from posting a sign.
                cardList.get(Integer.valueOf(signEntity.getHour())).setClickable(false);
                // Cancelling and clearing stops any pulse an earlier refresh started, since a card
                // moves out of pending after it is signed.
                cardAnimList.get(Integer.valueOf(signEntity.getHour())).cancel();
                cardList.get(Integer.valueOf(signEntity.getHour())).clearAnimation();
            }
            //已签到
            else if (TextUtils.equals(signEntity.getSign(), "1")) {
                cardList.get(Integer.valueOf(signEntity.getHour())).setBackgroundResource(R.drawable.shape_green_rectangle_10);
                cardList.get(Integer.valueOf(signEntity.getHour())).setTextColor(getResources().getColor(R.color.white));
                cardList.get(Integer.valueOf(signEntity.getHour())).setClickable(false);
                cardAnimList.get(Integer.valueOf(signEntity.getHour())).cancel();
                cardList.get(Integer.valueOf(signEntity.getHour())).clearAnimation();
            }//漏签
            else if (TextUtils.equals(signEntity.getSign(), "0")) {
                cardList.get(Integer.valueOf(signEntity.getHour())).setBackgroundResource(R.drawable.shape_gray_rectangle_10);
                // Missed hours differ from unavailable ones only by red text on the same gray
                // background.
                cardList.get(Integer.valueOf(signEntity.getHour())).setTextColor(getResources().getColor(R.color.red1));
                cardList.get(Integer.valueOf(signEntity.getHour())).setClickable(false);
                cardAnimList.get(Integer.valueOf(signEntity.getHour())).cancel();
                cardList.get(Integer.valueOf(signEntity.getHour())).clearAnimation();
            }
        }
    }

    /**
     * Does nothing, like the two failure callbacks below, so the board keeps its last state.
     */
    @Override
    public void onNetworkError() {

    }

    @Override
    public void onPostEventSuccess(EventResultEntity result) {
        // Refreshes the board so the signed hour loses its pending style, then shows the reward,
        // result.getPower(), without the double option.
        signPresenter.getSignData(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        CatchCoinDialog.newInstance(result.getPower(), false).show(getFragmentManager(), "CatchCoinDialog");
    }

    @Override
    public void onGetSignDataFailed() {

    }

    @Override
    public void onPostEventFailed() {

    }

    @Override
    public void setPresenter(SignContract.Presenter presenter) {
        // The cast assumes a SignPresenter; any other SignContract.Presenter throws
        // ClassCastException here.
        signPresenter = (SignPresenter) presenter;
    }

    @OnClick({R.id.tv0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv10, R.id.tv11, R.id.tv12, R.id.tv13, R.id.tv14,
            R.id.tv15, R.id.tv16, R.id.tv17, R.id.tv18, R.id.tv19, R.id.tv20, R.id.tv21, R.id.tv22, R.id.tv23, R.id.ibClose})
    public void onClick(View v) {
        // The close button notifies onCancelClick before dismissing; every other bound id is a
        // card.
        if (v.getId() == R.id.ibClose) {
            if (mListener != null) {
                mListener.onCancelClick();
            }
            dismissDialogFragment();
        } else {
            // Every card sends the same sendUMEvent event and the same SIGN request with no hour
            // attached, so the tapped hour does not change what is posted.
            CommonUtils.sendUMEvent(getActivity(), "chickInAction");
            ConfigEntity configEntity = UserInfoPrefs.getInstance().getConfig();
            // With no config or an online value of 0 the sign is posted directly; otherwise it
            // waits for an ad to be shown and closed.
            if (configEntity == null || configEntity.getOnline() == 0) {
                signPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "SIGN", null);
            } else {
                showVideo(
                        "SIGN");
            }
        }
    }

    private void showVideo(
            final String action) {
        ArrayList<AdParams> adParams =
                CommonUtils.getAdParams();
        // The ad manager is looked up by activity and the stored user id, with placements from
        // CommonUtils.getAdParams.
        AdManager.get(getActivity(),
                UserInfoPrefs.getInstance().getUserInfo().getUserId()).loadAd(getActivity(), adParams, new AdListener() {
            @Override
            public void onAdLoad(AdParams adParams, Object ad,
                                 boolean successful) {
                // A load that reports successful as false does nothing here: no render, no message
                // and no sign; only onNoAd shows a toast.
                if (successful) {
                    AdManager.get(getActivity(),
                            UserInfoPrefs.getInstance().getUserInfo().getUserId()).renderAd(getActivity(), ad, adParams, new AdRenderListener() {

                        @Override
                        public void onComplete(AdParams adParams, Object o) {

                        }

                        @Override
                        public void onClick(AdParams adParams, Object o) {

                        }

                        @Override
                        public void onClose(AdParams adParams, Object o) {
                            // The sign is posted when the ad closes and onComplete is empty, so
                            // closing counts whether or not playback finished.
                            signPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), action, null);
                            CommonUtils.sendUMEvent(getActivity(), "lookVideoEvent", "签到看视频", "签到看视频");
                        }
                    });
                }
            }

            @Override
            public void onNoAd() {
                // No sign is posted in this case.
                Toast.makeText(getActivity(), "暂无广告，请稍后再试~", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClick(AdParams adParams, Object o) {
            }
        });
    }
}
