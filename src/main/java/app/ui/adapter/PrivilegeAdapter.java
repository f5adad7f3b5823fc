/*
 * Shows six VIP privileges, each an icon with a label, repeated in a list with no practical end.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvatra.zwxg.i7k.R;

public class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeAdapter.PrivilegeViewHolder> {

    /**
     * Parallel to rightTexts. Both are indexed by position % 6, so the literal 6 must match their
     * length.
     */
    public final int[] rightIcons = new int[]{
            R.mipmap.ic_right_1,R.mipmap.ic_right_2,R.mipmap.ic_right_3,
            R.mipmap.ic_right_4,R.mipmap.ic_right_5,R.mipmap.ic_right_6
    };
    public final int[] rightTexts = new int[]{
            R.string.vip_right_1,R.string.vip_right_2,R.string.vip_right_3,
            R.string.vip_right_4,R.string.vip_right_5,R.string.vip_right_6
    };

    @NonNull
    @Override
    public PrivilegeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PrivilegeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_privilege,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull PrivilegeViewHolder holder, int position) {
        // Wraps the position onto the six entries, so position 13 gives index 1, the second
        // privilege.
        holder.icon.setImageResource(rightIcons[position % 6]);
        holder.text.setText(rightTexts[position % 6]);
    }

    // Endless list: the six privileges repeat
    @Override
    public int getItemCount() {
        // With this count, scrolling in practice never reaches the last row.
        return Integer.MAX_VALUE;
    }

    /**
     * Looks up the icon and label views once for each inflated item_privilege layout.
     */
    public static class PrivilegeViewHolder extends RecyclerView.ViewHolder{
        public final ImageView icon;
        public final TextView text;

        public PrivilegeViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_privilege);
            text = itemView.findViewById(R.id.tv_privilege);
        }
    }
}
