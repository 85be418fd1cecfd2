/*
 * Shows one native TT ad at a time as a bottom-anchored, non-cancelable dialog, from a single
 * shared instance. showAd stores the activity, listener, params and ad in fields, replaces any
 * open dialog, builds and sizes the views, binds the close, dislike and SDK click handlers, then
 * starts the image load. The dialog is shown only from the image callback, and only when the load
 * returns HTTP 200; any other status reports onComplete instead. Every dismissal path dismisses
 * the dialog and nulls mAdDialog, so closeAd and the handlers share that one field.
 */
package com.valrorel.adbase.Manager.TTAdManager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AQuery2;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.valrorel.adbase.Manager.AdRenderListener;
import com.valrorel.adbase.R;
import com.valrorel.adbase.vo.AdParams;

import java.util.ArrayList;
import java.util.List;

public class NativeInteractionManager {

    private static NativeInteractionManager m_singleInstance;

    private Activity mContext;
    /**
     * Built from the context passed to the first get call; contexts passed to later calls are
     * ignored.
     */
    private AQuery2 mAQuery;
    private Dialog mAdDialog;

    private ViewGroup mRootView;
    private ImageView mAdImageView;
    private ImageView mCloseImageView;
    private TextView mDislikeView;

    /**
     * Handlers read these fields when they fire, so after a later showAd they report the newer
     * ad's params and ad.
     */
    private AdRenderListener mListener;
    private AdParams mParams;
    private TTNativeAd mTTNativeAd;

    private NativeInteractionManager() {
    }

    public static NativeInteractionManager get(Context context) {
        // The lock is TTAdManagerHolder's class object, so this creation is serialized with any
        // other code locking that class.
        synchronized (TTAdManagerHolder.class) {
            if (m_singleInstance == null) {
                m_singleInstance = new NativeInteractionManager();
                m_singleInstance.mAQuery = new AQuery2(context);
            }
        }
        return m_singleInstance;
    }

    /**
     * Calling this with no open dialog does nothing, and it never notifies the listener.
     */
    public void closeAd() {
        if (mAdDialog != null) {
            mAdDialog.dismiss();
            mAdDialog = null;
        }
    }

    /**
     * Returns before anything is visible; the dialog appears later, from the image load callback
     * in loadAdImage.
     */
    public void showAd(Activity activity, AdParams params, TTNativeAd ad, AdRenderListener listener) {
        mContext = activity;
        mListener = listener;
        mParams = params;
        mTTNativeAd = ad;

        // Without this, a dialog still on screen would lose its only reference and could no longer
        // be dismissed here.
        closeAd();
        mAdDialog = new Dialog(activity, R.style.native_insert_dialog);
        mAdDialog.setCancelable(false);
        mAdDialog.setContentView(R.layout.native_insert_ad_layout);

        mRootView = mAdDialog.findViewById(R.id.native_insert_ad_root);
        mAdImageView = mAdDialog.findViewById(R.id.native_insert_ad_img);
        int maxWidth = 0;
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        if (dm != null) {
            // Three quarters of the screen width, e.g. 1080 px gives 810, and minWidth is then
            // 270; with no metrics both stay 0.
            maxWidth = 3 * dm.widthPixels / 4;
        }
        int minWidth = maxWidth / 3;
        mAdImageView.setMaxWidth(maxWidth);
        mAdImageView.setMinimumWidth(minWidth);
        mAdImageView.setMinimumHeight(minWidth);
        mAdImageView.setMaxHeight(maxWidth);
        mAdDialog.getWindow().setGravity(Gravity.BOTTOM);

        mCloseImageView = mAdDialog.findViewById(R.id.native_insert_close_icon_img);
        mDislikeView = mAdDialog.findViewById(R.id.native_insert_dislike_text);

        AQuery q = mAQuery.id(mAdDialog.findViewById(R.id.native_insert_ad_logo));
        q.image(ad.getAdLogo());
        bindCloseAction();
        bindDislikeAction(ad);
        bindViewInteraction(ad);

        loadAdImage(ad);
    }

    /**
     * Starts two loads of the first image: a plain one, then one whose callback resizes the view
     * and decides between showing the dialog and calling onComplete. With no first image it
     * returns without either, and the listener gets no call.
     */
    private void loadAdImage(TTNativeAd ad) {
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                AQuery q = mAQuery.id(mAdImageView);
                q.image(image.getImageUrl());
            }
        }
        // An ad without a first image has nothing to show.
        if (ad.getImageList() == null || ad.getImageList().isEmpty() || ad.getImageList().get(0) == null) {
            return;
        }

        TTImage image = ad.getImageList().get(0);
        int maxWidth = image.getWidth();
        String url = image.getImageUrl();
        AQuery q = new AQuery2(mContext).id(mAdImageView);
        // AQuery's memory and file caching are enabled, the bitmap is scaled to the image's
        // reported width, and 0 means no fallback image.
        q.image(url, true, true, maxWidth, 0, new BitmapAjaxCallback() {
            @Override
            protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                // A later showAd replaced this ad; its own image load shows its dialog.
                if (ad != mTTNativeAd) {
                    return;
                }
                ViewGroup.LayoutParams layout = mAdImageView.getLayoutParams();
                DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                int maxWidth = 0;
                if (dm != null) {
                    maxWidth = 3 * dm.widthPixels / 4;
                }
                layout.width = maxWidth;
                // keep the image's aspect ratio at the chosen width; an image without a width
                // keeps the view's height
                if (image.getWidth() > 0) {
                    // Integer math truncates, e.g. width 810 and a 600x300 image gives 810*300/600
                    // = 405.
                    layout.height = maxWidth * image.getHeight() / image.getWidth();
                }
                mAdImageView.setLayoutParams(layout);

                // Puts the bitmap into the view before the dialog is shown.
                super.callback(url, iv, bm, status);
                int code = status.getCode();
                if (code == 200) {
                    showAd();
                }
                else {
                    if (mListener != null) {
                        mListener.onComplete(mParams, mTTNativeAd);
                    }
                }
            }
        });
    }

    private void showAd() {
        // An activity that is finishing cannot host a dialog, so the ad is silently not shown.
        if (mContext.isFinishing()) {
            return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("不能在子线程调用 TTInteractionAd.showInteractionAd");
        }

        mAdDialog.show();
    }

    private void bindViewInteraction(TTNativeAd ad) {
        // The image is registered both as a click view and as a creative view; the SDK also
        // receives the dislike text.
        List<View> clickViews = new ArrayList<>();
        clickViews.add(mAdImageView);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mAdImageView);

        ad.registerViewForInteraction(mRootView, clickViews, creativeViews, mDislikeView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
                mAdDialog = null;
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
                mAdDialog = null;

                if (mListener != null) {
                    mListener.onClick(mParams, mTTNativeAd);
                }
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });
    }

    private void bindCloseAction() {
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdDialog != null) {
                    mAdDialog.dismiss();
                }
                mAdDialog = null;

                if (mListener != null) {
                    mListener.onClose(mParams, mTTNativeAd);
                }
            }
        });
    }

    private void bindDislikeAction(TTNativeAd ad) {
        // Needs mContext, which showAd sets before calling this method.
        final TTAdDislike dislike = ad.getDislikeDialog(mContext);
        if (dislike != null) {
            dislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    if (mAdDialog != null) {
                        mAdDialog.dismiss();
                    }
                    mAdDialog = null;

                    if (mListener != null) {
                        mListener.onClose(mParams, mTTNativeAd);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

        mDislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the SDK returns no dislike dialog, the text stays clickable but does
                // nothing.
                if (dislike != null) {
                    dislike.showDislikeDialog();
                }
            }
        });
    }
}
