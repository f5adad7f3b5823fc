/*
 * An activity that only supplies the activity_music layout to BaseActivity and does no view setup.
 */
package com.selvatra.zwxg.i7k;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class MusicActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_music;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
    }
}
