/*
 * An about screen that sends each tapped row to its destination. Back closes the screen, the
 * call-us and precautions rows open their activities, and the two legal rows open the user
 * agreement and privacy pages through BFYMethod.openUrl.
 */
package com.selvatra.zwxg.i7k.onlywatch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.raldator.zh.bafenyilib.BFYMethod;
import com.raldator.zh.bafenyilib.util.Enum.UrlType;
import com.selvatra.zwxg.i7k.BaseActivity;
import com.selvatra.zwxg.i7k.CallUsActivity;
import com.selvatra.zwxg.i7k.PrecautionsActivity;
import com.selvatra.zwxg.i7k.R;

//只看版
public class OnlyAboutActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_only_about;
    }


    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

    }

    @OnClick({R.id.iv_back, R.id.flCallUs, R.id.flTermsOfUse, R.id.flPrivacyPolicy, R.id.flPrecautions})
    public void onViewClicked(View view) {
        // Taps that isFastClick flags are dropped before the switch runs.
        if (isFastClick()){
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.flCallUs:
                startActivity(new Intent(this, CallUsActivity.class));
                break;
            case R.id.flTermsOfUse:
                BFYMethod.openUrl(OnlyAboutActivity.this, UrlType.UrlTypeUserAgreement);
                break;
            case R.id.flPrivacyPolicy:
                BFYMethod.openUrl(OnlyAboutActivity.this, UrlType.UrlTypePrivacy);
                break;
            case R.id.flPrecautions:
                startActivity(new Intent(this, PrecautionsActivity.class));
                break;
        }
    }
}
