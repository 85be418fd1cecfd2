/*
 * Shows an invite card and lets the user share it. On creation it asks the presenter for the
 * current user's invite info, keyed by phone number, behind a progress dialog. Success stores the
 * entity and draws a preview card (the code plus today's remaining/total line) into ivInvate;
 * failure or a network error only dismisses the dialog and shows a toast. The toolbar's operation
 * button then renders a larger, code-only share image, compresses it and opens the share panel
 * with it. The stored entity is the only state linking the fetch to sharing.
 */
package com.valrorel.sahua.money.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valrorel.adbase.utils.ScreenUtil;
import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.money.Model.InvateInfoEntity;
import com.valrorel.sahua.money.contract.InvateContract;
import com.valrorel.sahua.money.presenter.InvatePresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;

public class InvateActivity extends BaseActivity implements InvateContract.View {

    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.tv_operation)
    TextView tvOperation;
    /**
     * Assigned only through setPresenter; null until the attach in initView delivers it.
     */
    private InvateContract.Presenter invatePresenter;


    @BindView(R.id.iv_invate)
    ImageView ivInvate;

    /**
     * Latest invite info; null until the first successful fetch.
     */
    private InvateInfoEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invate);
        initView();
    }

    public void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText("邀请好友");

        tvOperation.setVisibility(View.VISIBLE);
        tvOperation.setText("邀请");

        // invatePresenter is only assigned in setPresenter, so this attach must hand the presenter
        // back before the request two lines below dereferences it.
        new InvatePresenter().attachView(this);
        // Dismissed by each of the three result callbacks: network error, success and failure.
        showProgressDialog();
        invatePresenter.getInvateInfo(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber());
    }

    @OnClick({R.id.tv_operation})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_operation:
                invate();
                break;
        }
    }

    /**
     * Reads entity, which is set only in onGetInvateInfoSuccess; tapping "邀请" before that succeeds
     * does nothing.
     */
    private void invate() {
        if (entity == null) {
            return;
        }

        // The share image is rebuilt on every tap from the stored code.
        UMImage image = new UMImage(this, generateShareImg(entity.getCode()));

        // The panel offers five platforms; open() shows it with the compressed image attached.
        new ShareAction(this).withMedia(image)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {

                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {

                    }
                })
                .open();
    }

    /**
     * Draws the given invite code. This differs from
     * generateInvate in size (70dp text, 6dp stroke) and baseline (900 instead of 850), and has no
     * remaining-count line.
     */
    private Bitmap generateShareImg(String code) {

        Bitmap background = BitmapFactory.decodeResource(this.getResources(), R.drawable.invate);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtil.dp2px(this, 70));
        textPaint.setColor(0xFF0086E9);
        textPaint.setStrokeWidth(ScreenUtil.dp2px(this, 6));
        // The measured width centres the code as x = w/2 - codeW/2, so with w = 1080 and codeW =
        // 400 the text starts at 340; w/2 is integer division, so an odd width such as 1081 also
        // gives 540.
        float codeW = textPaint.measureText(code);
        int w = background.getWidth();
        int h = background.getHeight();
        // Drawing onto a new ARGB_8888 bitmap leaves the decoded background unchanged.
        Bitmap card = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawBitmap(background, 0, 0, paint);

        // The baseline is in bitmap pixels while the text size is in dp, so the code's position
        // relative to the artwork depends on the decoded background's size.
        float codeY = 900;
        canvas.drawText(code, w / 2 - codeW / 2, codeY, textPaint);


        // The limit is 1024 * 200 = 204800 bytes.
        return compressBitmap(card, 1024 * 200);
    }

    /**
     * Returns a bitmap decoded from JPEG bytes, so even when the first pass already fits, the
     * result has no alpha and carries JPEG compression.
     */
    private Bitmap compressBitmap(Bitmap bmp, int maxSize) {//maxSize 字节
        int quality = 60;//JPEG 压缩质量
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
        byte[] imgByte = out.toByteArray();
        Bitmap resultBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        // Each pass recompresses the previously decoded result, at qualities 60, 30, 15, 7, 3 and
        // 1 in turn; after the pass at 1, integer halving gives 0 and the loop ends whatever the
        // size, so the result can still be larger than maxSize.
        while (imgByte.length > maxSize) {
            out.reset();
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            imgByte = out.toByteArray();
            resultBitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
            quality = quality / 2;
            if (quality == 0) {
                break;
            }
        }
        return resultBitmap;
    }

    /**
     * Builds the on-screen preview with the same background and centring as generateShareImg, at a
     * smaller code size and baseline 850, plus a second line at 950. It sets the card into
     * ivInvate instead of returning it.
     */
    private void generateInvate(InvateInfoEntity entity) {

        Bitmap background = BitmapFactory.decodeResource(this.getResources(), R.drawable.invate);
        String code = entity.getCode();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtil.dp2px(this, 50));
        textPaint.setColor(0xFF0086E9);
        textPaint.setStrokeWidth(ScreenUtil.dp2px(this, 4));
        float codeW = textPaint.measureText(code);

        int w = background.getWidth();
        int h = background.getHeight();
        Bitmap card = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawBitmap(background, 0, 0, paint);
        float codeY = 850;
        canvas.drawText(code, w / 2 - codeW / 2, codeY, textPaint);


        // For example, left 2 and total 5 give 今日剩余邀请次数(2/5).
        String desc = "今日剩余邀请次数(" + entity.getLeft() + "/" + entity.getTotal() + ")";
        Paint descPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        descPaint.setTextSize(ScreenUtil.dp2px(this, 10));
        descPaint.setColor(0xFF0086E9);
        descPaint.setStrokeWidth(ScreenUtil.dp2px(this, 1));
        float descW = descPaint.measureText(desc);
        float descY = 950;
        canvas.drawText(desc, w / 2 - descW / 2, descY, descPaint);

        ivInvate.setImageBitmap(card);
    }

    @Override
    public void onNetworkError() {
        dismissProgressDialog();
        showToast("联网失败");
    }

    @Override
    public void onGetInvateInfoSuccess(InvateInfoEntity entity) {
        dismissProgressDialog();
        // Stored before drawing so a later invite tap can use it; a repeated success replaces it
        // and redraws the preview.
        this.entity = entity;
        generateInvate(entity);

    }

    @Override
    public void onGetInvateInfoFailed() {
        dismissProgressDialog();
        showToast("获取邀请信息失败");
    }

    @Override
    public void onAddInvaterSuccess() {

    }

    @Override
    public void onAddInvaterFailed(String reason) {

    }

    @Override
    public void setPresenter(InvateContract.Presenter presenter) {
        invatePresenter = presenter;
    }

    @Override
    public View getLoadingTargetView() {
        return null;
    }
}
