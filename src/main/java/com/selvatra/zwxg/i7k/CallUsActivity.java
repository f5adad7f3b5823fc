/*
 * Contact page that shows activity_call_us and closes itself when ivPageBack is tapped;
 * CallUsActivity_ViewBinding wires that click.
 */
package com.selvatra.zwxg.i7k;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

public class CallUsActivity extends BaseActivity {
    @OnClick({R.id.ivPageBack})
    public void onClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_us;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {

    }
}
