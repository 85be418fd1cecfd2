/*
 * Runs a lucky wheel and four reward boxes against a presenter. A pointer tap sets isRunning and
 * re-fetches the remaining count; onGetLuckyCountSuccess then starts a 4-second spin when the
 * count is above 0 and a spin is pending, using the returned chance to pick the stop sector. When
 * the spin ends it posts LOT with type 0 or 1, and type 1 also plays an ad whose close posts
 * TURN_COMFORT. Each successful event re-fetches count and box status and may open
 * CatchCoinDialog, whose double button plays an ad that posts CDB. Box taps post BOX_0 to BOX_3.
 */
package com.valrorel.sahua.money.Activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrorel.adbase.Manager.AdListener;
import com.valrorel.adbase.Manager.AdManager;
import com.valrorel.adbase.Manager.AdRenderListener;
import com.valrorel.adbase.vo.AdParams;
import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.money.Dialog.CatchCoinDialog;
import com.valrorel.sahua.money.Dialog.MaskDialogFragment;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.Model.LuckyCountEntity;
import com.valrorel.sahua.money.contract.LuckyContract;
import com.valrorel.sahua.money.presenter.LuckyCountPresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckyActivity extends BaseActivity implements LuckyContract.View, MaskDialogFragment.DialogListener {

    @BindView(R.id.ll_layout)
    View layout;

    @BindView(R.id.iv_dzp)
    ImageView dzpIv;

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;

    @BindView(R.id.tv_left_count)
    TextView tvLeftCount;

    @BindView(R.id.iv_pointer)
    ImageView ivPointer;
    @BindView(R.id.rl_box1)
    RelativeLayout rlBox1;
    @BindView(R.id.rl_box2)
    RelativeLayout rlBox2;
    @BindView(R.id.rl_box3)
    RelativeLayout rlBox3;
    @BindView(R.id.rl_box4)
    RelativeLayout rlBox4;
    @BindView(R.id.iv_box1)
    ImageView ivBox1;
    @BindView(R.id.iv_box2)
    ImageView ivBox2;
    @BindView(R.id.iv_box3)
    ImageView ivBox3;
    @BindView(R.id.iv_box4)
    ImageView ivBox4;

    @BindView(R.id.tv_box1)
    TextView tvBox1;
    @BindView(R.id.tv_box2)
    TextView tvBox2;
    @BindView(R.id.tv_box3)
    TextView tvBox3;
    @BindView(R.id.tv_box4)
    TextView tvBox4;

    /**
     * Assigned only in setPresenter, which the attach in initView reaches.
     */
    private LuckyContract.Presenter mPresenter;

    //奖品等级
    private final int mPrizeGrade = 8;
    /**
     * The sector that plays a video; the other target gives coins.
     */
    final int TARGET_AD = 4;

    /**
     * Each box has its own pulse instance, so cancelling one claimed box's pulse leaves the other
     * boxes pulsing even though all load R.anim.img_scale.
     */
    private Animation mBox1Animation;
    private Animation mBox2Animation;
    private Animation mBox3Animation;
    private Animation mBox4Animation;

    /**
     * Set while a spin is requested or animating; it blocks a second spin until onAnimationEnd,
     * stopAnimation, a count of 0 or a failed request clears it.
     */
    private boolean isRunning = false;
    /**
     * The current spin, rebuilt by each startAnimation call; null before the first spin.
     */
    private Animation mStartAnimation;
    /**
     * Idle pulse on the pointer, stopped while spinning and when no spins are left.
     */
    private Animation mScaleAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky);
        initView();
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText("幸运大转盘");

        mScaleAnimation = AnimationUtils.loadAnimation(this, R.anim.img_scale);
        mBox1Animation = AnimationUtils.loadAnimation(this, R.anim.img_scale);
        mBox2Animation = AnimationUtils.loadAnimation(this, R.anim.img_scale);
        mBox3Animation = AnimationUtils.loadAnimation(this, R.anim.img_scale);
        mBox4Animation = AnimationUtils.loadAnimation(this, R.anim.img_scale);

        ivPointer.startAnimation(mScaleAnimation);
        new LuckyCountPresenter().attachView(this);

        // Both requests run with isRunning false, so this count result only updates the label and
        // pulse and starts no spin.
        mPresenter.getLuckyCount(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        mPresenter.getBoxStatus(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }

    @OnClick({R.id.iv_pointer, R.id.rl_box1, R.id.rl_box2, R.id.rl_box3, R.id.rl_box4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pointer:
                startDzp();
                break;
            case R.id.rl_box1:
                // Each box layout maps to the event one below its number: rl_box1 posts BOX_0, and
                // so on up to rl_box4 posting BOX_3.
                mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "BOX_0", null);
                break;
            case R.id.rl_box2:
                mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "BOX_1", null);
                break;
            case R.id.rl_box3:
                mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "BOX_2", null);
                break;
            case R.id.rl_box4:
                mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "BOX_3", null);
                break;
        }
    }

    private void startDzp() {
        // Taps are ignored while a spin is pending or running.
        if (!isRunning) {
            isRunning = true;
            //开始抽奖
            showProgressDialog();
            // A count of 0 or a failed request clears isRunning again, so a later tap can spin.
            mPresenter.getLuckyCount(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        }
    }

    /**
     * chance is passed to CommonUtils.getChance together with 100; a true result stops the wheel
     * on sector 5 (coins), otherwise on TARGET_AD (video).
     */
    private void startAnimation(int chance) {
        final int target;
        //看见视频 1   送金币 0

        if (CommonUtils.getChance(chance, 100)) {
            target = 5;
        } else {
            target = TARGET_AD;
        }

        // Eight full turns (45 * 64 = 2880 = 8 * 360), less half of a 45° sector, plus the
        // target's sectors. Target 5 gives 2880 - 22.5 + 225 = 3082.5°, resting at 202.5°; target
        // 4 gives 3037.5°, resting at 157.5°.
        float randDegree = 45 * 64 - 45 * 0.5f + 45 * target;
        // Rotates about the wheel's centre and begins from 0°, not from where the previous spin
        // stopped.
        mStartAnimation = new RotateAnimation(0, randDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mStartAnimation.setDuration(4000);
        mStartAnimation.setRepeatCount(0);
        // Keeps the wheel at its final angle once the spin ends.
        mStartAnimation.setFillAfter(true);
        mStartAnimation.setInterpolator(new DecelerateInterpolator());
        mStartAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared before the event is posted, so the count refresh that follows its
                // success only updates the label and pulse.
                isRunning = false;
                //0 金币+N  1 视频
                if (target == TARGET_AD) {
                    CommonUtils.sendUMEvent(LuckyActivity.this, "TouchLuckTurntable", "大转盘看视频", "大转盘看视频");
                    JSONObject param = new JSONObject();
                    try {
                        // type 1 marks the video outcome; a separate TURN_COMFORT event is posted
                        // only once the ad is closed.
                        param.put("type", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "LOT", param.toString());

                    watchVideo("TURN_COMFORT");
                } else {
                    CommonUtils.sendUMEvent(LuckyActivity.this, "TouchLuckTurntable", "大转盘送金币", "大转盘送金币");
                    JSONObject param = new JSONObject();
                    try {
                        param.put("type", "0");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "LOT", param.toString());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dzpIv.startAnimation(mStartAnimation);

    }

    private void stopAnimation() {
        if (isRunning) {
            // Clearing the view's animation also drops the fill-after angle, returning the wheel
            // to its resting position.
            mStartAnimation.cancel();
            dzpIv.clearAnimation();

            isRunning = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getLoadingTargetView() {
        return layout;
    }

    @Override
    public void onGetLuckyCountSuccess(LuckyCountEntity entity) {
        dismissProgressDialog();
        // For example, a count of 3 shows 今日剩余3次.
        tvLeftCount.setText("今日剩余" +
                entity.getCount() + "次");
        // With no spins left, the pending flag is cleared, the pulse stops and the pointer becomes
        // unclickable, so startDzp cannot be reached.
        if (entity.getCount() == 0) {
            isRunning = false;
            mScaleAnimation.cancel();
            ivPointer.clearAnimation();
            ivPointer.setClickable(false);
        } else {
            ivPointer.setClickable(true);
            // With isRunning set, this result starts a spin, first cancelling any rotation still
            // in progress and stopping the pulse.
            if (isRunning) {
                if (mStartAnimation != null) {
                    mStartAnimation.cancel();
                }
                mScaleAnimation.cancel();
                ivPointer.clearAnimation();
                startAnimation(entity.getChance());

            } else {
                ivPointer.startAnimation(mScaleAnimation);
            }

        }
    }

    @Override
    public void onGetLuckyCountFailed(String reason) {
        dismissProgressDialog();
        // Clearing the flag lets the next pointer tap request again.
        isRunning = false;
    }

    @Override
    public void onGetBoxStatusSuccess(int[] status) {

        //status参数说明
        // 0.不可领取  1.可领取  2.已领取

        for (int i = 0; i < status.length; i++) {
            int flag = status[i];
            if (i == 0) {
                if (flag == 0) {
                    rlBox1.setClickable(false);
                    tvBox1.setText("5");
                    mBox1Animation.cancel();
                    ivBox1.clearAnimation();
                } else if (flag == 1) {
                    rlBox1.setClickable(true);
                    tvBox1.setText("5");
                    // Only a claimable box pulses and accepts taps.
                    ivBox1.startAnimation(mBox1Animation);
                } else if (flag == 2) {
                    rlBox1.setClickable(false);
                    tvBox1.setText("5(已领取)");
                    mBox1Animation.cancel();
                    ivBox1.clearAnimation();
                }
            } else if (i == 1) {
                if (flag == 0) {
                    rlBox2.setClickable(false);
                    tvBox2.setText("10");
                    mBox2Animation.cancel();
                    ivBox2.clearAnimation();
                } else if (flag == 1) {
                    rlBox2.setClickable(true);
                    tvBox2.setText("10");
                    ivBox2.startAnimation(mBox2Animation);
                } else if (flag == 2) {
                    rlBox2.setClickable(false);
                    tvBox2.setText("10(已领取)");
                    mBox2Animation.cancel();
                    ivBox2.clearAnimation();
                }
            } else if (i == 2) {
                if (flag == 0) {
                    rlBox3.setClickable(false);
                    tvBox3.setText("15");
                    mBox3Animation.cancel();
                    ivBox3.clearAnimation();
                } else if (flag == 1) {
                    rlBox3.setClickable(true);
                    tvBox3.setText("15");
                    ivBox3.startAnimation(mBox3Animation);
                } else if (flag == 2) {
                    rlBox3.setClickable(false);
                    tvBox3.setText("15(已领取)");
                    mBox3Animation.cancel();
                    ivBox3.clearAnimation();
                }
            } else if (i == 3) {
                if (flag == 0) {
                    rlBox4.setClickable(false);
                    tvBox4.setText("20");
                    mBox4Animation.cancel();
                    ivBox4.clearAnimation();
                } else if (flag == 1) {
                    rlBox4.setClickable(true);
                    tvBox4.setText("20");
                    ivBox4.startAnimation(mBox4Animation);
                } else if (flag == 2) {
                    rlBox4.setClickable(false);
                    tvBox4.setText("20(已领取)");
                    mBox4Animation.cancel();
                    ivBox4.clearAnimation();
                }
            }
        }
    }

    @Override
    public void onGetBoxStatusFailed(String reason) {

    }

    @Override
    public void onPostEventSuccess(EventResultEntity postEventResultEntity) {
        // Refreshes after every successful event so the label, pointer and boxes reflect the
        // change.
        mPresenter.getLuckyCount(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        mPresenter.getBoxStatus(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());

        // For example, a CDB result with power 30 shows 60 with isShowDouble false; a LOT or BOX
        // result with power 30 shows 30 with isShowDouble true.
        long coin = postEventResultEntity.getPower();
        boolean isShowDouble = false;
        // CDB and TURN_COMFORT rewards are shown at double the returned power, and only these two
        // pass isShowDouble = false to the dialog. A power of 0 shows no dialog.
        if (!TextUtils.equals(postEventResultEntity.getEvent(), "CDB") && !TextUtils.equals(postEventResultEntity.getEvent(), "TURN_COMFORT")) {
            isShowDouble = true;
        } else {
            coin = coin * 2;
        }

        if (coin != 0) {
            CatchCoinDialog dialog;
            // Only TURN_COMFORT passes the extra consolation text.
            if (TextUtils.equals(postEventResultEntity.getEvent(), "TURN_COMFORT")) {
                dialog = CatchCoinDialog.newInstance(coin, isShowDouble, "小小的安慰一下~");
            } else {
                dialog = CatchCoinDialog.newInstance(coin, isShowDouble);
            }
            dialog.show(getSupportFragmentManager(), "CatchCoinDialog");
            // The activity receives the dialog's buttons: double plays a CDB ad and cancel
            // refreshes.
            dialog.setDismissListener(this);
        }
    }

    @Override
    public void onPostEventFailed() {

    }

    @Override
    public void onNetworkError() {
        dismissProgressDialog();
        // Like a failed count request, this frees the wheel for another tap.
        isRunning = false;
    }

    @Override
    public void setPresenter(LuckyContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Loads an ad with CommonUtils.getAdParams; the ad is rendered only when loading reports
     * success, and action is posted only when it is closed. A load with ret false does nothing
     * visible, while onNoAd shows a toast.
     */
    private void watchVideo(final String action) {
        ArrayList<AdParams> adParamsList = CommonUtils.getAdParams();
        AdManager.get(this, UserInfoPrefs.getInstance().getUserInfo().getUserId()).loadAd(this, adParamsList, new AdListener() {


            @Override
            public void onAdLoad(AdParams adParams, Object adItem, boolean ret) {
                if (ret) {
                    AdManager.get(LuckyActivity.this, UserInfoPrefs.getInstance().getUserInfo().getUserId()).renderAd(LuckyActivity.this, adItem, adParams, new AdRenderListener() {
                        @Override
                        public void onComplete(AdParams adParams, Object adItem) {

                        }

                        @Override
                        public void onClick(AdParams adParams, Object adItem) {

                        }

                        @Override
                        public void onClose(AdParams adParams, Object adItem) {

                            // watchVideo is called only with CDB, from the dialog's double button,
                            // or TURN_COMFORT, from the wheel.
                            if (TextUtils.equals(action, "CDB")) {
                                CommonUtils.sendUMEvent(LuckyActivity.this, "lookVideoEvent", "大转盘金币翻倍", "大转盘金币翻倍");

                            } else {
                                CommonUtils.sendUMEvent(LuckyActivity.this, "lookVideoEvent", "大转盘看视频", "大转盘看视频");

                            }

                            // Its success runs onPostEventSuccess, which shows double the returned
                            // power for both of these actions.
                            mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), action, null);

                        }
                    });


                }
            }

            @Override
            public void onNoAd() {
                showToast("暂无广告，请稍后再试~");
            }

            @Override
            public void onAdClick(AdParams adParams, Object adItem) {

            }
        });
    }

    @Override
    public void onDoubleClick() {
        watchVideo("CDB");
    }

    @Override
    public void onCancelClick() {
        // Closing the dialog without doubling still refreshes the count and boxes.
        mPresenter.getLuckyCount(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
        mPresenter.getBoxStatus(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }

    @Override
    public void onComfirmClick() {
    }
}
