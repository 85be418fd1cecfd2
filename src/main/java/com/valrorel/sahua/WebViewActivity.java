/*
 * Shows one web page under a toolbar title. The title and the address both come from the starting
 * intent's extras.
 */
package com.valrorel.sahua;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.valrorel.sahua.base.BaseActivity;

/**
 * Shows the page of the bundle's "url" under the bundle's "title".
 */
public class WebViewActivity extends BaseActivity {

    public static final String ARG_STR_TITLE = "title";
    public static final String ARG_STR_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Blanks the action bar's own title so only tv_toolbar_title shows text.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        tvTitle.setVisibility(View.VISIBLE);
        // If there is no title extra, the value is null and the TextView shows nothing.
        tvTitle.setText(getIntent().getStringExtra(ARG_STR_TITLE));
        WebView webView = findViewById(R.id.web_view);
        // Scripts on the loaded page are allowed to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ARG_STR_URL));
    }

    @Override
    public View getLoadingTargetView() {
        return null;
    }
}
