/*
 * Shows saved focus sessions from a Realm query result, one row each, with the session length in
 * whole minutes and its recorded date formatted as text. Row count and content are read straight
 * from the result set, so the adapter keeps no copy of its own.
 */
package com.selvatra.zwxg.i7k.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvatra.zwxg.i7k.R;
import com.selvatra.zwxg.i7k.bean.FocusResult;

import com.blankj.utilcode.util.TimeUtils;

import io.realm.RealmResults;


public class FocusRecordAdapter extends RecyclerView.Adapter<FocusRecordAdapter.ViewHolder> {

    public RealmResults<FocusResult> results;
    public Context context;

    public FocusRecordAdapter(Context context, RealmResults<FocusResult> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FocusResult focusResult = results.get(position);

        // A null entry leaves the row's text views as they were.
        if(focusResult != null) {

            // The duration is stored in milliseconds and cut to whole minutes by integer division:
            // 150000 ms gives 150 s, then 2, which is shown as "2min".
            long millis = focusResult.realmGet$focusDuration();
            String duration = String.format("%smin", (millis / 1000) / 60);
            holder.tvFocusDuration.setText(String.format("%s%s", context.getString(R.string.focus_duration), duration));

            long focusDate = focusResult.realmGet$focusDate();
            // The pattern prints year, month and day with Chinese date markers, followed by
            // 24-hour time.
            String outResult = TimeUtils.millis2String(focusDate, "yyyy年MM月dd日 HH:mm");
            holder.tvFocusDate.setText(String.format("%s%s", context.getString(R.string.focus_date), outResult));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // The row count follows the current size of the result set.
        return results.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvFocusDuration)
        public TextView tvFocusDuration;
        @BindView(R.id.tvFocusDate)
        public TextView tvFocusDate;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
