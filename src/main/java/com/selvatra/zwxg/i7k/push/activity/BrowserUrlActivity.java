/*
 * Opens a link outside the app. onCreate takes the link and an open mode from the launching
 * intent's "url" and "go" extras, or, when there is no "url" extra, from the stored "notifyUrl"
 * and "notifyGo" preferences. It then dispatches to the browser, Alipay or WeChat path. Each path
 * ends by setting launched or calling finish, and onResume closes the activity once launched is
 * set.
 */
package com.selvatra.zwxg.i7k.push.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.selvatra.zwxg.i7k.R;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLDecoder;

/**
 * 使用系统浏览器打开指定的链接（用于本地推送、极光推送、以及app内部处理）
 */

public class BrowserUrlActivity extends AppCompatActivity {

    /**
     * Set when a path counts as handed off; onResume reads it to close this activity.
     */
    public boolean launched = false;
    /**
     * Both defaults are overwritten in onCreate on either branch before any path reads them.
     */
    public String jumpType = "systemBrowser";
    public String url = "https://m.tb.cn/h.fYINtHT";

    /**
     * Answers whether any installed activity can handle an alipays: link by resolving a VIEW
     * intent for it; no package name is checked.
     */
    public boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public final boolean isWeChatInstalled(Context context) {
        PackageInfo mPackageInfo = null;
        try {
            // Throws when the package is absent; the catch leaves mPackageInfo null, so the result
            // is false.
            mPackageInfo = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mPackageInfo != null;//安装了微信就不为空
    }

    public final void openAlipay(String url) {
        if (isAlipayInstalled(this)) {
            Intent intent = null;
            try {
                // The link must be an intent: URI; its action, data and extras are parsed into the
                // intent.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and selector leaves the target to be resolved from
                // action, data, category and package, not from an explicit component named in the
                // link.
                intent.setComponent(null);
                intent.setSelector(null);
                //设置Intent.URI_INTENT_SCHEME 自动跳转alipay支付宝
                if (url.contains("alipay") && url.contains("scheme")) {
                    // The Alipay package is pinned only when the link mentions both alipay and
                    // scheme; otherwise any matching handler may take it.
                    intent.setPackage("com.eg.android.AlipayGphone");
                }
            } catch (URISyntaxException e) {
                // A link that is no intent URI opens nothing, and the activity closes.
                e.printStackTrace();
                finish();
                return;
            }
            launched = true;
            startActivity(intent);
        } else {
            // Without Alipay, only links with an &url= part have a fallback. split yields ["a",
            // "b", "c"] for a&url=b&url=c, so only b is opened and anything after a second &url=
            // is dropped.
            if (url.contains("&url=")) {
                //直接跳转支付宝H5
                String h5_url = url.split("&url=")[1];
                openInBrowser(h5_url);
            } else {
                finish();
            }
        }
    }

    public final void openInBrowser(String url) {
        // Repeats the &url= extraction so links from any caller are reduced to the embedded
        // target.
        if (url.contains("&url=")) {
            url = url.split("&url=")[1];
        }
        try {
            // Percent-decoding restores the embedded link, so x&url=a%20b ends as a b; a + also
            // becomes a space.
            url = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // With no activity able to view the URI, the activity closes instead of calling
        // startActivity.
        if (intent.resolveActivity(getPackageManager()) != null) {
            launched = true;
            startActivity(intent);
        } else {
            finish();
        }
    }

    public final void openWeChat(String url) {
        //安装微信判断
        boolean isWechatInstalled = isWeChatInstalled(this);
        Log.e("hhc","安装微信"+isWechatInstalled);
        if (isWechatInstalled) {
            String useName = "";
            String jumpType = "";
            // useName is read only when the link splits into exactly two &-parts, taking the first
            // part without its useName= prefix. The text after &path= goes into a local jumpType
            // that hides the field.
            String[] split_second = url.split("&");
            if(split_second.length==2){
                useName = split_second[0].replace("useName=", "");
            }
            if (url.contains("&path=")) {
                jumpType = url.split("&path=")[1];
            }
            launched = true;
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_url);
        //打开特定类型应用
        Intent intent = getIntent();
        // A url extra marks a launch from a local notification. Otherwise the link and mode saved
        // under notifyUrl and notifyGo are used, and banService is stored as true.
        if (intent != null && getIntent().getStringExtra("url") != null) {
            Log.e("hhc", "本地推送进入");
            String title = getIntent().getStringExtra("title");
            // Titles longer than four characters are cut to their first five, so Morning becomes
            // Morni; shorter titles are stored unchanged.
            if (title != null && title.length() > 4) {
                title = title.substring(0, 5);
            }
            PreferenceUtil.put("notifyTitle", title);
            url = getIntent().getStringExtra("url");
            jumpType = getIntent().getStringExtra("go");
            // A missing go extra becomes empty, so the checks below fall through to the default
            // branch.
            if (jumpType == null) {
                jumpType = "";
            }
        } else {
            Log.e("hhc", "极光推送进入");
            PreferenceUtil.put("banService", true);
            url = PreferenceUtil.getString("notifyUrl", "");
            jumpType = PreferenceUtil.getString("notifyGo", "");
        }
        if (jumpType.equals("systemBrowser")) {
            openInBrowser(url);
        } else if (jumpType.equals("alipay")) {
            openAlipay(url);
        } else if (jumpType.equals("weChat")) {
            openWeChat(url);
        } else {
            // When no mode matches, an empty link closes the activity and any other link opens in
            // the browser.
            if (url.equals("")) {
                finish();
            } else {
                openInBrowser(url);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // onCreate sets launched before the first onResume, so after a hand-off the activity
        // finishes on that very resume.
        if (launched) {
            finish();
        }
    }
}
