/*
 * Shows a title bar and an embedded web page chosen by the "pageValue" intent extra. A value of 1
 * loads the terms-of-use page and 2 the privacy page, each with the statistical app id appended as
 * an appId query parameter. initViews builds an AgentWeb view inside lnWeb and wires in the chrome
 * client, which drives the progress bar's value, and the view client, which shows the bar while a
 * page loads and hides it once the page finishes. Pause, resume and destroy are forwarded to
 * AgentWeb's lifecycle, and the back icon closes the activity.
 */
package com.selvatra.zwxg.i7k;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class NetWebActivity extends BaseActivity {

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.lnWeb)
    public LinearLayout lnWeb;
    public AgentWeb agentWeb;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_web;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Any value other than 1 or 2, including the default -1 when the extra is absent, leaves
        // the title untouched and webUrl empty, and that empty string is what gets passed to go.
        int pageValue = intent.getIntExtra("pageValue", -1);
        String webUrl = "";
        switch (pageValue) {
            case 1:
                tvPageTitle.setText(R.string.terms_of_use);
                webUrl = "https://h5.example/privacy/service-protocol.html?appId=" + BFYConfig.getStaticticalAppid();
                break;
            case 2:
                tvPageTitle.setText(R.string.privacy_policy);
                webUrl = "https://h5.example/privacy/index-cn.html?appId=" + BFYConfig.getStaticticalAppid();
                break;
        }
        // The web view fills lnWeb. closeIndicator turns off AgentWeb's own indicator, so the
        // layout's progressBar is the only load indicator. With ASK, AgentWeb asks the user before
        // handing a link to another app.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(lnWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setWebChromeClient(chromeClient)
                .setWebViewClient(webViewClient)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .createAgentWeb()
                .ready()
                .go(webUrl);
    }

    /**
     * The lifecycle overrides forward to AgentWeb and assume initViews has already set agentWeb.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        agentWeb.getWebLifeCycle().onResume();
    }

    /**
     * Field initializers run at construction, so both clients already exist when initViews passes
     * them to AgentWeb. The null checks cover progressBar before binding and after unbind clears
     * it.
     */
    public WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.i("webViewActivity", "onProgressChanged: " + newProgress);
            if (progressBar != null)
                progressBar.setProgress(newProgress);
        }
    };
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            Log.i("webViewActivity", "onPageFinished: ");
            super.onPageFinished(view, url);
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Showing the bar here and hiding it in onPageFinished keeps it visible only while a
            // page is loading.
            Log.i("webViewActivity", "onPageStarted: ");
            if (progressBar != null)
                progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * The generated binding attaches a debounced listener to ivPageBack, which calls this method.
     */
    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }
}
