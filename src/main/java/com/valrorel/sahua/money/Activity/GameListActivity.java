/*
 * Shows the game list page named in the stored config inside a bridge web view. Each link tapped
 * there opens in GameWebActivity, which receives the link under GameWebActivity.URL_KEY. A missing
 * config, an empty game URL or a load error shows the network error view instead. The progress bar
 * follows page loading and hides at 100, and the web view is destroyed along with the activity.
 */
package com.valrorel.sahua.money.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.valrorel.sahua.Main.entity.ConfigEntity;
import com.valrorel.sahua.R;
import com.valrorel.sahua.base.BaseActivity;
import com.valrorel.sahua.prefs.UserInfoPrefs;

import wendu.dsbridge.DWebView;

/**
 * 游戏列表：加载配置里的游戏列表页，点击其中的游戏打开游戏界面
 */
public class GameListActivity extends BaseActivity {
    @BindView(R.id.ll_layout)
    View layout;
    @BindView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    @BindView(R.id.dweb)
    DWebView mWebView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    @BindView(R.id.ll_net_error)
    LinearLayout mLlNetError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list);
        // Runs after setContentView because it uses the layout's views.
        initView();
    }

    private void initView() {
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        tvToolbarTitle.setVisibility(View.VISIBLE);
        tvToolbarTitle.setText("游戏");

        // DOM storage is turned on as well as JavaScript, for pages that use web storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link of the list page is a game.
                Intent intent = new Intent(GameListActivity.this, GameWebActivity.class);
                intent.putExtra(GameWebActivity.URL_KEY, url);
                startActivity(intent);
                // Returning true stops the web view from navigating itself, so the list page stays
                // loaded while the game opens on top.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showNetError();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Example: progress 60 keeps the bar visible and filled to 60, and 100 hides it.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });

        ConfigEntity config = UserInfoPrefs.getInstance().getConfig();
        // A null config is handled the same way as an empty URL.
        String url = config == null ? null : config.getGameUrl();
        if (TextUtils.isEmpty(url)) {
            showNetError();
        } else {
            mWebView.loadUrl(url);
        }
    }

    private void showNetError() {
        // The progress bar is hidden so it does not stay on screen beside the error view.
        mProgressBar.setVisibility(View.GONE);
        mLlNetError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Frees the web view when the activity goes away.
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public View getLoadingTargetView() {
        // Gives the base class the root layout as its loading target.
        return layout;
    }
}
