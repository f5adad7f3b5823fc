/*
 * Shows the activity_precaution layout with no setup in initViews; tapping ivPageBack finishes the
 * screen.
 */
package com.selvatra.zwxg.i7k;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

public class PrecautionsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_precaution;
    }

    @Override
    public void initViews(@Nullable Bundle bundle) {

    }

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }
}
