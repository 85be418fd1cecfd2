/*
 * Hosts a web game in a bridged WebView and turns the page's JavaScript requests into native
 * dialogs, ads and server events. initView wires a JSApi callback, sets up the WebView and loads
 * the URL passed in the intent. The page can then ask to convert chips, report that it has none,
 * or report events, and each path ends in either a direct presenter call or an ad that must be
 * closed first. A missing config or an online flag of 0 skips the ads. Server replies reach
 * onPostEventSuccess, which shows the coin dialog and, for a conversion, saves the leftover chips
 * and closes the screen.
 */
package com.valrorel.sahua.money.Activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.valrorel.adbase.Manager.AdListener;
import com.valrorel.adbase.Manager.AdManager;
import com.valrorel.adbase.Manager.AdRenderListener;
import com.valrorel.adbase.vo.AdParams;
import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.money.Dialog.AdNoticeDialog;
import com.valrorel.sahua.money.Dialog.CatchCoinDialog;
import com.valrorel.sahua.money.Dialog.MaskDialogFragment;
import com.valrorel.sahua.money.JSApi;
import com.valrorel.sahua.money.Model.EventResultEntity;
import com.valrorel.sahua.money.contract.EventContract;
import com.valrorel.sahua.money.presenter.EventPresenter;
import com.valrorel.sahua.prefs.UserInfoPrefs;
import com.valrorel.sahua.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;

/**
 * 游戏界面
 */
public class GameWebActivity extends BaseActivity implements EventContract.View, MaskDialogFragment.DialogListener {
  /**
   * Intent extra key whose string value is the page that initView loads.
   */
  public static final String URL_KEY = "url";
  /**
   * Chip amount granted when the balance runs out. It is a string because it is both saved in
   * prefs and passed unchanged to the page's setGold handler.
   */
  private static final String MIN_COIN = "2000";
  @BindView(R.id.dweb)
  DWebView mWebView;
  @BindView(R.id.ll_net_error)
  LinearLayout mLlNetError;
  @BindView(R.id.ll_layout)
  View layout;

  private String url;


  /**
   * Pending callback from the older single-URI file chooser. Both chooser callbacks are nulled
   * once they are answered.
   */
  private ValueCallback<Uri> mUploadMessage;
  /**
   * Request code used by every chooser launch, so that onActivityResult can pick out chooser
   * results.
   */
  private final static int FILECHOOSER_RESULTCODE = 1;
  private ValueCallback<Uri[]> mUploadCallbackAboveL;
  /**
   * Set only by setPresenter. Every postEvent below dereferences it, so it must be set before the
   * page can trigger an event.
   */
  private EventContract.Presenter mPresenter;
  /**
   * Chips left over after a conversion is rounded down to hundreds. It is set when CONVERT is
   * posted and saved only once the server confirms.
   */
  private int leftScore;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_game_web);
    // Read before initView, because initView finishes by loading this URL.
    url = getIntent().getStringExtra(URL_KEY);
    initView();
  }


  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      // Tears down the WebView and its bridge before the activity's own teardown runs.
      mWebView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public View getLoadingTargetView() {
    return layout;
  }

  private void initView() {
    // The new presenter is not stored here; mPresenter is only ever assigned through setPresenter.
    new EventPresenter().attachView(this);
    JSApi jsApi = new JSApi(this, mWebView, getSupportFragmentManager());
    jsApi.setCallback(new JSApi.JSCallback() {

      @Override
      public void onReportEvent(String name, String value) {
        mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), name, value);

      }

      @Override
      public void doConvert(int ocr) {
        // A balance under 2000 closes the screen without converting. At 2000 or more the user is
        // offered a conversion.
        if (ocr < 2000) {
          finish();
        } else {
          AdNoticeDialog dialog = AdNoticeDialog.newInstance("快把筹码兑换成金币吧~", true);
          dialog.show(getSupportFragmentManager(), "AdNoticeDialog");
          dialog.setDismissListener(new MaskDialogFragment.DialogListener() {
            @Override
            public void onComfirmClick() {
              // 判断是否线上
              ConfigEntity configEntity = UserInfoPrefs.getInstance().getConfig();
              // With no config or an online flag of 0, the conversion is posted at once. Otherwise
              // an ad comes first, and watchVideo redoes the rounding from the saved balance.
              if (configEntity == null || configEntity.getOnline() == 0) {
                showProgressDialog();
                // Integer division rounds down to whole hundreds: an ocr of 2345 gives coin 2300
                // and leftScore 45.
                int coin = ocr / 100 * 100;
                leftScore = ocr - coin;
                JSONObject object = new JSONObject();
                try {
                  object.put("score", coin);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "CONVERT", object.toString());
              } else {
                watchVideo("CONVERT");
              }
            }

            @Override
            public void onCancelClick() {
              // Declining the conversion leaves the game.
              finish();
            }

            @Override
            public void onDoubleClick() {

            }
          });

        }
      }

      @Override
      public void showNoCoin() {
        AdNoticeDialog dialog = AdNoticeDialog.newInstance("筹码余额为0，领取筹码继续游戏？", true);
        dialog.show(getSupportFragmentManager(), "AdNoticeDialog");
        dialog.setDismissListener(new MaskDialogFragment.DialogListener() {
          @Override
          public void onComfirmClick() {
            // 判断是否线上
            ConfigEntity configEntity = UserInfoPrefs.getInstance().getConfig();
            // With an offline config, MIN_COIN is granted at once and pushed to the page. With an
            // online config, it is granted only after the ad in showAd closes.
            if (configEntity == null || configEntity.getOnline() == 0) {
              UserInfoPrefs.getInstance().savePointCoint(MIN_COIN);
              mWebView.callHandler("setGold", new String[]{MIN_COIN});
            } else {
              showAd();
            }
          }

          @Override
          public void onCancelClick() {
            finish();
          }

          @Override
          public void onDoubleClick() {

          }
        });

      }
    });
    // Captured before any settings change, so the app tag is appended to the default agent exactly
    // once.
    String userAgent = mWebView.getSettings().getUserAgentString();
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setDomStorageEnabled(true);
    mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    mWebView.getSettings().setUseWideViewPort(true);
    mWebView.getSettings().setLoadWithOverviewMode(true);
    mWebView.getSettings().setAllowContentAccess(true);
    mWebView.getSettings().getAllowFileAccess();
    // No caching, so each load fetches the game again.
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    // Before KitKat, images stay off while the page loads; onPageFinished turns them on once it is
    // done.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      mWebView.getSettings().setLoadsImagesAutomatically(true);
    } else {
      mWebView.getSettings().setLoadsImagesAutomatically(false);
    }
    mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    mWebView.getSettings().setUserAgentString(userAgent + "; sahua/android v" + CommonUtils.getSoftwareVersionName(this));
    // Exposes JSApi's methods to page scripts under the default namespace.
    mWebView.addJavascriptObject(jsApi, null);
    mWebView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Non-http schemes are handed to whatever app handles them. If no app can, the exception
        // is swallowed and the URL still counts as handled.
        if (url != null && !url.startsWith("http") && !url.startsWith("https")) {
          try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
          } catch (Exception e) {
            //没有安装可识别的应用
            return true;
          }
          return true;
        }
        // Links ending in .apk are opened outside the WebView instead of being navigated to.
        if (url.endsWith(".apk")) {
          Uri uri = Uri.parse(url);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          startActivity(intent);
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        onProgressFinished();
        if (mWebView != null && mWebView.getSettings() != null && !mWebView.getSettings().getLoadsImagesAutomatically()) {
          mWebView.getSettings().setLoadsImagesAutomatically(true);
        }

        // Only a page whose URL contains point21 checks the saved chip balance. An empty or "0"
        // balance prompts for a refill.
        if (url.contains("point21")) {
          if (TextUtils.isEmpty(UserInfoPrefs.getInstance().getPointCoin()) || TextUtils.equals(UserInfoPrefs.getInstance().getPointCoin(), "0")) {
            AdNoticeDialog dialog = AdNoticeDialog.newInstance("筹码余额为0，领取筹码继续游戏", true);
            dialog.show(getSupportFragmentManager(), "AdNoticeDialog");
            dialog.setDismissListener(new MaskDialogFragment.DialogListener() {
              @Override
              public void onComfirmClick() {
                // 判断是否线上
                ConfigEntity configEntity = UserInfoPrefs.getInstance().getConfig();
                if (configEntity == null || configEntity.getOnline() == 0) {
                  UserInfoPrefs.getInstance().savePointCoint(MIN_COIN);
                  mWebView.callHandler("setGold", new String[]{MIN_COIN});
                } else {
                  showAd();
                }
              }

              @Override
              public void onCancelClick() {
                finish();
              }

              @Override
              public void onDoubleClick() {

              }
            });
          }
        }
      }

      private void onProgressFinished() {
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onProgressFinished();
        // Any load error reveals the network-error panel, and nothing in this class hides it
        // again.
        mLlNetError.setVisibility(View.VISIBLE);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Certificate errors cancel the load instead of letting it proceed.
        handler.cancel();// 拒绝无效证书
      }
    });

    mWebView.setWebChromeClient(new MyChromeViewClient());
    mWebView.loadUrl(url);
  }

  /**
   * Loads an ad and, only when the user closes a rendered one, saves MIN_COIN to prefs and sends
   * it to the page. If no ad is available, a toast is shown and nothing is granted.
   */
  private void showAd() {
    ArrayList<AdParams> adParamsList = CommonUtils.getAdParams();
    AdManager.get(this, UserInfoPrefs.getInstance().getUserInfo().getUserId()).loadAd(this, adParamsList, new AdListener() {
      @Override
      public void onAdClick(AdParams adParams, Object adObject) {

      }

      @Override
      public void onAdLoad(AdParams adParams, Object adObject, boolean isAd) {
        // When isAd is false, the load is ignored without any message.
        if (isAd) {
          AdManager.get(GameWebActivity.this, UserInfoPrefs.getInstance().getUserInfo().getUserId()).renderAd(GameWebActivity.this, adObject, adParams, new AdRenderListener() {
            @Override
            public void onClose(AdParams adParams, Object adObject) {
              UserInfoPrefs.getInstance().savePointCoint(MIN_COIN);
              mWebView.callHandler("setGold", new String[]{MIN_COIN});
            }

            @Override
            public void onClick(AdParams adParams, Object adObject) {
            }

            @Override
            public void onComplete(AdParams adParams, Object adObject) {
            }
          });

        }

      }

      @Override
      public void onNoAd() {
        Toast.makeText(GameWebActivity.this, "暂无广告，请稍后再试~", Toast.LENGTH_SHORT).show();
      }

    });
  }


  /**
   * These empty handlers make the activity the listener that CatchCoinDialog uses for ordinary
   * events; confirm and cancel just let the dialog close.
   */
  @Override
  public void onComfirmClick() {

  }

  @Override
  public void onCancelClick() {

  }

  /**
   * Back does nothing, so the game is left only through the dialogs that call finish.
   */
  @Override
  public void onBackPressed() {

  }

  @Override
  public void onPostEventSuccess(EventResultEntity entity) {
    dismissProgressDialog();
    // A reply with zero power shows nothing, and for a conversion leaves leftScore unsaved.
    if (entity.getPower().longValue() == 0) {
      return;
    }
    String tips = null;
    boolean isShowDouble = true;
    long power = entity.getPower();
    // 翻倍事件
    if (TextUtils.equals(entity.getEvent(), "CDB")) {
      isShowDouble = false;
      power = power * 2;
    } else if (TextUtils.equals(entity.getEvent(), "CONVERT")) {
      isShowDouble = false;
      tips = "游戏币转换成功~";
      // 保存兑换后剩余的筹码
      UserInfoPrefs.getInstance().savePointCoint(String.valueOf(leftScore));
    }

    ConfigEntity configEntity = UserInfoPrefs.getInstance().getConfig();
    // The double button appears only with an online config and an ordinary event, because CDB and
    // CONVERT both cleared isShowDouble.
    CatchCoinDialog dialog = CatchCoinDialog.newInstance(power, (configEntity == null || configEntity.getOnline() == 0) ? false : isShowDouble, tips);
    dialog.show(getSupportFragmentManager(), "CatchCoinDialog");
    // After a conversion, either button closes the game. Other events go to this activity, whose
    // onDoubleClick starts the CDB ad.
    if (TextUtils.equals(entity.getEvent(), "CONVERT")) {
      dialog.setDismissListener(new MaskDialogFragment.DialogListener() {
        @Override
        public void onComfirmClick() {
          finish();
        }

        @Override
        public void onCancelClick() {
          finish();
        }

        @Override
        public void onDoubleClick() {

        }
      });
    } else {
      dialog.setDismissListener(this);
    }
  }

  @Override
  public void onPostEventFailed(String message) {
    dismissProgressDialog();
    if (!TextUtils.isEmpty(message)) {
      showToast(message);
    }
  }

  @Override
  public void onNetworkError() {
    dismissProgressDialog();
  }

  @Override
  public void setPresenter(EventContract.Presenter presenter) {
    mPresenter = presenter;
  }

  /**
   * Called from CatchCoinDialog's double button; the doubled reward is requested only after an ad
   * has been watched.
   */
  @Override
  public void onDoubleClick() {
    watchVideo("CDB");
  }

  class MyChromeViewClient extends WebChromeClient {

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // Each page title is sent as a playGameName event.
      CommonUtils.sendUMEvent(GameWebActivity.this, "playGameName", title, title);

    }

    /**
     * The three openFileChooser overloads are not overrides; older WebViews without
     * onShowFileChooser call them by name. Each one parks the single-URI callback for
     * onActivityResult. This one accepts any file type, the others only images.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
      mUploadMessage = valueCallback;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("*/*");
      GameWebActivity.this.startActivityForResult(
              Intent.createChooser(i, "File Chooser"),
              FILECHOOSER_RESULTCODE);
    }

    public void openFileChooser(
            ValueCallback valueCallback, String acceptType) {
      mUploadMessage = valueCallback;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      GameWebActivity.this.startActivityForResult(
              Intent.createChooser(i, "File Browser"),
              FILECHOOSER_RESULTCODE);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String accetType, String capture) {
      mUploadMessage = valueCallback;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      GameWebActivity.this.startActivityForResult(
              Intent.createChooser(i, "File Browser"),
              FILECHOOSER_RESULTCODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
      // Returning true commits to answering this callback later, which onActivityResultAboveL does
      // even when the user cancels.
      mUploadCallbackAboveL = filePathCallback;
      Intent i = new Intent(Intent.ACTION_GET_CONTENT);
      i.addCategory(Intent.CATEGORY_OPENABLE);
      i.setType("image/*");
      GameWebActivity.this.startActivityForResult(
              Intent.createChooser(i, "File Browser"),
              FILECHOOSER_RESULTCODE);
      return true;
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == FILECHOOSER_RESULTCODE) {
      // A chooser result with no pending callback is ignored.
      if (null == mUploadMessage && null == mUploadCallbackAboveL)
        return;
      Uri result = intent == null || resultCode != RESULT_OK ? null
              : intent.getData();
      // The array callback takes precedence. The single-URI path receives the plain data URI, or
      // null if the chooser was cancelled or returned nothing.
      if (mUploadCallbackAboveL != null) {
        onActivityResultAboveL(requestCode, resultCode, intent);
      } else if (mUploadMessage != null) {
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
      }
    }

  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void onActivityResultAboveL(int requestCode, int resultCode,
                                      Intent intent) {
    if (requestCode != FILECHOOSER_RESULTCODE
            || mUploadCallbackAboveL == null) {
      return;
    }

    Uri[] results = null;

    if (resultCode == RESULT_OK) {
      if (intent != null) {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
          // A multi-selection fills one slot per clip item, but a non-null data string then
          // replaces the array with that single URI.
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        if (dataString != null)
          results = new Uri[]{Uri.parse(dataString)};
      }
    }

    // Sending null on cancel and clearing the field lets the WebView open another chooser later.
    mUploadCallbackAboveL.onReceiveValue(results);
    mUploadCallbackAboveL = null;
  }

  /**
   * Loads an ad and posts the action only after the user closes it. For CONVERT, the amount is
   * recomputed from the saved chip balance: 4070 gives score 4000 and leftScore 70. Any other
   * action, such as CDB, is posted with a null value.
   */
  private void watchVideo(final String action) {
    ArrayList<AdParams> adParamsList = CommonUtils.getAdParams();
    AdManager.get(this, UserInfoPrefs.getInstance().getUserInfo().getUserId()).loadAd(this, adParamsList, new AdListener() {
      @Override
      public void onAdClick(AdParams adParams, Object adObject) {

      }

      @Override
      public void onAdLoad(AdParams adParams, Object adObject, boolean isAd) {
        if (isAd) {
          AdManager.get(GameWebActivity.this, UserInfoPrefs.getInstance().getUserInfo().getUserId()).renderAd(GameWebActivity.this, adObject, adParams, new AdRenderListener() {
            @Override
            public void onClose(AdParams adParams, Object adObject) {
              if (TextUtils.equals(action, "CONVERT")) {
                showProgressDialog();
                int conver = Integer.valueOf(UserInfoPrefs.getInstance().getPointCoin());
                int coin = conver / 100 * 100;
                leftScore = conver - coin;
                JSONObject object = new JSONObject();
                try {
                  object.put("score", coin);
                } catch (JSONException e) {
                  e.printStackTrace();
                }
                mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), "CONVERT", object.toString());
              } else {
                mPresenter.postEvent(UserInfoPrefs.getInstance().getUserInfo().getPhoneNumber(), action, null);
              }

            }

            @Override
            public void onClick(AdParams adParams, Object adObject) {
            }

            @Override
            public void onComplete(AdParams adParams, Object adObject) {
            }
          });

        }

      }

      @Override
      public void onNoAd() {
        // No event is posted when no ad is available.
        showToast("暂无广告，请稍后再试~");
      }

    });
  }
}
