/*
 * Lists background choices in a RecyclerView, with an extra leading row that stands for a
 * transparent background, and tracks which single row is selected. The selection starts from the
 * position saved under the "nowSelectBgPos" preference. A tap on a row moves the selection, saves
 * the new position, reports it to the listener and redraws every row.
 */
package com.selvatra.zwxg.i7k.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.selvatra.zwxg.i7k.R;

import app.main.AppHelper;

import java.util.ArrayList;
import java.util.List;

public class BgSelectAdapter extends RecyclerView.Adapter<BgSelectAdapter.ViewHolder> {
    public final int[] bgResIds;
    /**
     * One flag per row, bgResIds.length + 1 entries, with exactly one set to true after
     * construction or after a tap.
     */
    public List<Boolean> selectedStates;
    public final OnBgSelectListener listener;

    public interface OnBgSelectListener {
        void onSelect(int position);
    }

    public BgSelectAdapter(Context context, int[] bgResIds, OnBgSelectListener listener) {
        this.bgResIds = bgResIds;
        this.listener = listener;
        selectedStates = new ArrayList<>();
        for (int i=0;i<bgResIds.length+1;i++) {
            selectedStates.add(false);
        }
        selectedStates.set(PreferenceUtil.getInt("nowSelectBgPos",0),true);
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Row 0 has no entry in bgResIds, so the other rows shift by one: with three ids there are
        // four rows, and row 2 shows bgResIds[1].
        if(position == 0){
            holder.ivBgPreview.setImageResource(R.drawable.bg_transparent);
            holder.ivVipBubble.setVisibility(View.GONE);
        }else {
            Log.i("hyh", "onBindViewHolder: "+selectedStates.get(position));
            holder.ivBgPreview.setImageResource(bgResIds[position-1]);
            // The ivVipBubble image is hidden while AppHelper reports an active VIP membership and
            // shown otherwise; row 0 never shows it.
            holder.ivVipBubble.setVisibility(AppHelper.isVipActive() ? View.GONE : View.VISIBLE);
        }


        holder.clRootView.setBackgroundResource(selectedStates.get(position) ? R.drawable.shape_bg_alpha_yellow_corner_border : R.drawable.bg_transparent);

        // The listener captures the position of this bind and is replaced on each rebind.
        // Resetting all flags before marking one keeps a single selection, and the full refresh
        // clears the highlight from the previously chosen row.
        holder.clRootView.setOnClickListener(v -> {
            selectedStates.clear();
            for (int i=0;i<bgResIds.length+1;i++) {
                selectedStates.add(false);
            }
            selectedStates.set(position,true);
            PreferenceUtil.put("nowSelectBgPos",position);
            listener.onSelect(position);
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return bgResIds.length+1;
    }

    @SuppressLint("NonConstantResourceId")
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ivBgPreview)
        public ImageView ivBgPreview;

        @BindView(R.id.ivVipBubble)
        public ImageView ivVipBubble;

        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
