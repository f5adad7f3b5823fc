/*
 * Hosts a single OnlyWatchFragment: initViews calls showFragment, which replaces whatever sits in
 * container R.id.tb with the fragment held in the final field and commits.
 */
package com.selvatra.zwxg.i7k.onlywatch;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selvatra.zwxg.i7k.BaseActivity;
import com.selvatra.zwxg.i7k.R;

@SuppressLint("NonConstantResourceId")
public class OnlyWatchActivity extends BaseActivity {

    /**
     * There is one fragment instance per activity object, so every showFragment call reuses it.
     */
    public final OnlyWatchFragment onlyWatchFragment = new OnlyWatchFragment();

    @Override
    public int getLayoutId() {
        return R.layout.activity_only_watch;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        showFragment();
    }

    public final void showFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.tb, onlyWatchFragment);
        transaction.commit();
    }

}
