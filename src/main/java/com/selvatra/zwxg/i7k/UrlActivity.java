/*
 * Shows the web page whose address is stored under the "myUrl" preference inside an AgentWeb view,
 * and closes at once when none is stored. The chrome client's callbacks drive the page title and a
 * loading hint. The close button steps back through page history before leaving. The activity
 * forwards its pause, resume and destroy events to AgentWeb's lifecycle.
 */
package com.selvatra.zwxg.i7k;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;

public class UrlActivity extends BaseActivity {
    @BindView(R.id.iv_close)
    public ImageView iv_close;
    @BindView(R.id.iv_finish)
    public ImageView iv_finish;
    @BindView(R.id.iv_notch)
    public ImageView iv_notch;
    @BindView(R.id.tv_web_title)
    public TextView tv_web_title;
    @BindView(R.id.tv_tips)
    public TextView tv_tips;
    @BindView(R.id.ll_web)
    public LinearLayout ll_web;

    public AgentWeb agentWeb;

    @Override
    public void initViews(Bundle savedInstanceState) {
        adjustTopHeight(iv_notch);

        String url = PreferenceUtil.getString("myUrl", "");
        // An empty stored address closes the screen before agentWeb is created, which is why the
        // lifecycle methods check it for null.
        if (url.equals("")) {
            finish();
            return;
        }

        // The web view fills ll_web. On main-frame load failures, the error layout replaces the
        // page, and links that open other apps ask the user first.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(ll_web, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setMainFrameErrorView(R.layout.layout_web_error, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)// 打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Url
                .createAgentWeb()
                .ready()
                .go(url);

        // 禁止访问本地文件
        agentWeb.getAgentWebSettings().getWebSettings().setAllowFileAccess(false);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back one page while history exists, and closes the screen only from the
                // first page. iv_finish, by contrast, always closes it.
                if (agentWeb.getWebCreator().getWebView().canGoBack()) {
                    agentWeb.back();
                } else {
                    finish();
                }
            }
        });

        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // agentWeb stays null when initViews returned early, so each forwarded lifecycle call is
        // skipped then.
        if (agentWeb != null && agentWeb.getWebLifeCycle() != null) agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (agentWeb != null) agentWeb.getWebLifeCycle().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (agentWeb != null) agentWeb.getWebLifeCycle().onResume();
    }


    public WebChromeClient webChromeClient = new WebChromeClient() {
        /**
         * 设置标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (tv_web_title != null) {
                tv_web_title.setText(title);
            }
        }

        /**
         * 加载进度回调
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // The hint is visible below 70 percent and hidden from 70 on; for example, progress 69
            // shows it and 70 hides it.
            if (newProgress >= 70) {
                if (tv_tips != null) {
                    tv_tips.setVisibility(View.INVISIBLE);
                }
            } else {
                if (tv_tips != null) {
                    tv_tips.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        /**
         * H5控制台信息回调
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console messages get the default handling unchanged.
            return super.onConsoleMessage(consoleMessage);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_url;
    }

}
