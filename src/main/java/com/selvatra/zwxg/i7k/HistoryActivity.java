/*
 * Shows the saved focus history. All FocusResult rows from the default Realm, newest focusDate
 * first, feed a FocusRecordAdapter. The same results decide whether the empty placeholder or the
 * total-time row shows, and they supply the summed duration for the total label. The back button
 * only finishes the activity.
 */
package com.selvatra.zwxg.i7k;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvatra.zwxg.i7k.adapter.FocusRecordAdapter;
import com.selvatra.zwxg.i7k.bean.FocusResult;

import app.main.AppHelper;

import io.realm.Realm;
import io.realm.RealmResults;

import io.realm.Sort;

@SuppressLint("NonConstantResourceId")
public class HistoryActivity extends BaseActivity {

    @BindView(R.id.rvContent)
    public RecyclerView rvContent;
    @BindView(R.id.lnEmpty)
    public LinearLayout lnEmpty;
    @BindView(R.id.tvTotalFocusDuration)
    public TextView tvTotalFocusDuration;
    @BindView(R.id.lnFocusTime)
    public LinearLayout lnFocusTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        RealmResults<FocusResult> focusResults = Realm.getDefaultInstance().where(FocusResult.class).sort("focusDate", Sort.DESCENDING).findAll();
        rvContent.setAdapter(new FocusRecordAdapter(this, focusResults));

        // Visibility is set once here from the result count at the time the screen opens.
        if (focusResults.isEmpty()) {
            lnEmpty.setVisibility(View.VISIBLE);
            lnFocusTime.setVisibility(View.GONE);
        } else {
            lnEmpty.setVisibility(View.GONE);
            lnFocusTime.setVisibility(View.VISIBLE);
        }
        // With no rows the loop adds nothing and the label shows formatDuration(0); durations 1500
        // and 2500 give 4000 passed to formatDuration.
        long totalFocusTime = 0L;
        for (FocusResult focusResult : focusResults) {
            totalFocusTime += focusResult.realmGet$focusDuration();
        }
        tvTotalFocusDuration.setText(AppHelper.formatDuration(totalFocusTime));
    }

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }
}
