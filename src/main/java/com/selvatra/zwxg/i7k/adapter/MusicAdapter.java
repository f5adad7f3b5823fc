/*
 * RecyclerView adapter for a list of music choices. Each row shows the title and the icon at its
 * own position, with a white background for the row equal to selectedIndex and a bordered yellow
 * one for every other row. A tap reports only the position to the ItemClickListener. The adapter
 * never changes selectedIndex itself, so moving the highlight is up to the caller. Rows are
 * inflated from item_music, and their views are bound through ButterKnife in the holder.
 */
package com.selvatra.zwxg.i7k.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvatra.zwxg.i7k.R;

public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    public String[] titles;
    public int selectedIndex;
    public ItemClickListener listener;

    /**
     * Icons are indexed by row position, so titles may hold at most six entries. Index 0 is the
     * "none" icon.
     */
    public int[] iconIds = {R.mipmap.ic_music_none, R.mipmap.ic_music_1,
            R.mipmap.ic_music_2, R.mipmap.ic_music_3, R.mipmap.ic_music_4,
            R.mipmap.ic_music_5};

    public MusicAdapter(int selectedIndex,String[] titles, ItemClickListener listener) {
        this.titles = titles;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicAdapter.ViewHolder holder, int position) {
        holder.tvMusicTitle.setText(titles[position]);
        holder.ivMusicType.setImageResource(iconIds[position]);
        // Exactly one row is highlighted when selectedIndex is in range. For example, 2 whitens
        // the third row, while -1 leaves every row yellow.
        if (selectedIndex == position) {
            holder.clRootView.setBackgroundResource(R.drawable.shape_bg_white_corner);
        } else {
            holder.clRootView.setBackgroundResource(R.drawable.shape_bg_alpha_yellow_corner_border);
        }
        // The lambda captures position at bind time, and listener must be non-null when a row is
        // tapped.
        holder.clRootView.setOnClickListener(v -> listener.onItemClick(position));
    }

    @NonNull
    @Override
    public MusicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivMusicType)
        public ImageView ivMusicType;
        @BindView(R.id.tvMusicTitle)
        public TextView tvMusicTitle;
        @BindView(R.id.clRootView)
        public ConstraintLayout clRootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the three annotated fields through the generated binding class. The returned
            // Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
