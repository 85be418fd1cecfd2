/*
 * Drives the phone registration screen. On creation it builds a presenter, which registers itself
 * through setPresenter, then loads an image code and checks for an app update. The user enters a
 * phone number and the image code to request an SMS code, which starts a 60-second countdown on
 * the request button, and then submits that code to register. Presenter callbacks toggle the
 * button, show toasts or an update dialog, or on success open the main screen and close this one.
 * onDestroy cancels the timer and detaches the presenter.
 */
package com.valrorel.sahua.login.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrorel.sahua.Main.entity.UpdateEntity;
import com.valrorel.sahua.MainActivity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.WebViewActivity;
import com.valrorel.sahua.api.ApiConst;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.login.contract.LoginContract;
import com.valrorel.sahua.login.presenter.LoginPresenter;
import com.valrorel.sahua.money.Dialog.UpdateDialog;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;
import com.valrorel.sahua.utils.EncryptUtil;
import com.valrorel.sahua.utils.Const;
import com.valrorel.sahua.views.ClearEditText;

/**
 * 注册登陆页
 */

public class LoginActivity extends BaseActivity implements LoginContract.View{

    /**
     * With the 1000 ms tick, the button label counts down from about 60s, then resets and
     * re-enables the button.
     */
    private final static long MILLIS_IN_FUTURE = 60000; // 60 seconds.
    private final static long COUNTDOWN_INTERVAL = 1000;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.cet_phone_number)
    ClearEditText cetPhoneNumber;
    @BindView(R.id.et_sms_verify_code)
    EditText etSmsVerifyCode;
    @BindView(R.id.iv_image_code)
    ImageView ivImageCode;
    @BindView(R.id.et_image_code)
    EditText etImageCode;

    /**
     * Created anew on each successful SMS request, and cancelled both in onDestroy and on
     * registration success.
     */
    private CountDownTimer mCountDownTimer;
    private LoginPresenter mLoginPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // attachView calls setPresenter on this activity, which fills mLoginPresenter. The next
        // two lines rely on that having happened.
        new LoginPresenter().attachView(this);
        mLoginPresenter.getImageCode();
        mLoginPresenter.getAppUpdateInfo(CommonUtils.getSoftwareVersionName(this), ApiConst.ParamValue.CHANNEL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        // Detaching unsubscribes any pending requests, so their callbacks no longer reach this
        // finished screen.
        mLoginPresenter.detachView();
    }

    @OnClick({R.id.tv_count_down, R.id.tv_login, R.id.tv_login_agreement,R.id.iv_image_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_count_down:
                String phoneNumber = cetPhoneNumber.getText().toString();
                String imageCode = etImageCode.getText().toString();
                // The checks run in order with short-circuiting, so a bad phone number shows only
                // its own warning and the image code is not checked.
                if (checkPhone() && checkImageCode()) {
                    // The button is disabled before the request so repeated taps do not send
                    // again. The SMS failure callback, and network errors of type 1, enable it
                    // again.
                    tvCountDown.setEnabled(false);
                    //将图形验证码改成小写，给服务端校验
                    String lowerImageCode = imageCode.toLowerCase();
                    // A fixed suffix is appended to the lowercased code and the MD5 of the result
                    // is sent instead of the raw input. For example, input AbC1 is hashed as abc1
                    // followed by the suffix.
                    String key = lowerImageCode + "ASDFG!@#4567*()hjkl";
                    mLoginPresenter.getSmsVerifyCode(phoneNumber, EncryptUtil.toMD5(key));
                }
                break;
            case R.id.tv_login:
                // Registration needs a valid phone number, a non-empty SMS code and a non-empty
                // image code. The progress dialog shown here is dismissed by each register
                // success, failure or network-error callback.
                if (checkPhone() && checkCode() && checkImageCode()) {
                    showProgressDialog();
                    // The empty channel and the Android device type are sent on every registration.
                    mLoginPresenter.register(cetPhoneNumber.getText().toString(), etSmsVerifyCode.getText().toString(), ApiConst.ParamValue.CHANNEL, ApiConst.ParamValue.ANDROID_DEVICE);
                }
                break;
            case R.id.tv_login_agreement:
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.protocol));
                // The agreement page is a bundled asset, opened in the in-app web view under a
                // localized title.
                bundle.putString("url", "file:///android_asset/protocol.html");
                readyGo(WebViewActivity.class,bundle);
                break;
            case R.id.iv_image_code:
                // Tapping the image requests a new image code, which replaces the picture and the
                // stored session id.
                mLoginPresenter.getImageCode();
                break;
            default:
                break;
        }
    }

    @Override
    public View getLoadingTargetView() {
        return null;
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        // The cast holds because the only presenter passed in is the LoginPresenter created in
        // onCreate.
        mLoginPresenter = (LoginPresenter)presenter;
    }

    @Override
    public void onRegisterSuccess(int statusCode, long power) {
        dismissProgressDialog();
        if (statusCode == 9999) {
            CommonUtils.sendUMEvent(this, "register_idS");
        }

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("power", power);
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it instead
        // of stacking a second copy. The finish() call below closes this screen in every case.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        if(mCountDownTimer != null){
            mCountDownTimer.cancel();
        }
        finish();
    }

    @Override
    public void onRegisterFailed(int errorCode, String error) {
        dismissProgressDialog();
        // The message is chosen in order: the parse code, then the server text, then a generic
        // failure text.
        if(errorCode == Const.ERROR_CODE_PARSE){
            showToast(R.string.parse_error);
        }else if(!TextUtils.isEmpty(error)){
            showToast(error);
        }else {
            showToast(R.string.operate_error);
        }
    }

    @Override
    public void onNetworkError(int type, String error){
        dismissProgressDialog();
        // Any other type leaves the button in whatever state it was in.
        if(type==1){//验证码网络错误，重新获取验证码按钮可以继续点
            tvCountDown.setEnabled(true);
        }
        if(TextUtils.isEmpty(error)){
            showToast(R.string.common_network_fail);
        }else{
            showToast(error);
        }

    }

    @Override
    public void onGetSmsVerifyCodeSuccess(String msg, String code) {

        // The button stays disabled for the whole countdown, and IdentifyCount.onFinish re-enables
        // it.
        mCountDownTimer = new IdentifyCount(MILLIS_IN_FUTURE,COUNTDOWN_INTERVAL);
        tvCountDown.setEnabled(false);
        mCountDownTimer.start();
    }

    @Override
    public void onGetSmsVerifyCodeFailed(int errorCode, String error) {
        tvCountDown.setEnabled(true);
        if(errorCode == Const.ERROR_CODE_PARSE){
            showToast(R.string.parse_error);
        }else if(!TextUtils.isEmpty(error)){
            showToast(error);
        }else {
            showToast(R.string.failed_get_sms_verify_code);
        }
    }

    @Override
    public void onGetImageCodeSuccess(String imageCode, String sid) {
        // imageCode is a base64-encoded image
        if(!TextUtils.isEmpty(imageCode)){
            try {
                // A malformed string makes Base64.decode throw, and the catch keeps the old image.
                // Bytes that are not an image make decodeByteArray return null, which clears the
                // image view.
                byte[] buffer = Base64.decode(imageCode, Base64.DEFAULT);
                Bitmap verifyCode = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                ivImageCode.setImageBitmap(verifyCode);
            } catch (Exception e) {
            }
        }
        if(!TextUtils.isEmpty(sid)){
           // The session id is stored even when the picture fails to decode. An empty id keeps the
           // previously stored one.
           UserInfoPrefs.getInstance().saveSessionId(sid);
        }
    }

    @Override
    public void onGetImageCodeFailed() {
        showToast("获取图形验证码失败，点击重新加载");
    }

    @Override
    public void onGetAppUpdateInfoSuccess(UpdateEntity builder) {
        // The dialog appears only when the body flags an update. Otherwise nothing is shown.
        if(builder.isUpdate()){
            UpdateDialog.newInstance(builder).show(getSupportFragmentManager(),"UpdateDialog");
        }
    }

    @Override
    public void onGetAppUpdateInfoFailed(String error) {

    }

    /**
     * Returns false and shows a toast for the first problem found: an empty field first, then a
     * number rejected by CommonUtils.isAccountNumber.
     */
    private boolean checkPhone() {
        String phoneNumber = cetPhoneNumber.getText().toString();
        boolean ret = true;
        if (TextUtils.isEmpty(phoneNumber)) {
            ret = false;
            showToast(R.string.warning_phone_empty);
        } else if (!CommonUtils.isAccountNumber(phoneNumber)) {
            ret = false;
            showToast(R.string.warning_error_phone_number);
        }
        return ret;
    }

    private boolean checkImageCode() {
        String imageCode = etImageCode.getText().toString();
        boolean ret = true;
        if (TextUtils.isEmpty(imageCode)) {
            ret = false;
            showToast(R.string.warning_imagecode_empty);
        }
        return ret;
    }

    private boolean checkCode() {
        String code = etSmsVerifyCode.getText().toString();
        boolean ret = true;
        if (TextUtils.isEmpty(code)) {
            ret = false;
            showToast(R.string.warning_verify_code_empty);
        }
        return ret;
    }

    /**
     * Updates the SMS button label on each tick with the whole seconds left, truncated, so 42700
     * ms shows "42s". When the countdown finishes, it restores the label and enables the button.
     * Both callbacks check the view field for null first.
     */
    class IdentifyCount extends CountDownTimer {

        public IdentifyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if(tvCountDown!=null){
                tvCountDown.setText(getResources().getString(R.string.get_sms_verify_code));
                tvCountDown.setEnabled(true);
            }
        }

        @Override
        public void onTick(long leftTimeInMilliseconds) {
            if(tvCountDown!=null){
                tvCountDown.setText(String.valueOf(leftTimeInMilliseconds / 1000) + "s");
            }
        }
    }

}
