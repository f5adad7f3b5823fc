/*
 * Supplies six ViewPager pages, one for each focus length from 15 to 120 minutes. Each page has an
 * icon, a time label and a start button that reports the page index to OnStartListener. Whether
 * the count label and the VIP bubble show depends on AppHelper.isVipActive and the page index.
 * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged rebuilds every page, which
 * picks up changes to VIP state and to the count.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.selvatra.zwxg.i7k.R;

import app.main.AppHelper;

public class MainPagerAdapter extends PagerAdapter {

    public final Context context;
    public final OnStartListener listener;
    /**
     * Parallel to focusTimes by index. getCount uses this array's length, so both arrays must stay
     * the same size.
     */
    public final int[] focusIcons = new int[]{
            R.mipmap.ic_focus_time_15,R.mipmap.ic_focus_time_30,R.mipmap.ic_focus_time_45,
            R.mipmap.ic_focus_time_60,R.mipmap.ic_focus_time_90,R.mipmap.ic_focus_time_120
    };
    public final String[] focusTimes = new String[]{
            "15:00","30:00","45:00","60:00","90:00","120:00"
    };

    public MainPagerAdapter(Context context, OnStartListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return focusIcons.length;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_main_pager, container, false);
        ImageView ivFocusType = view.findViewById(R.id.ivFocusType);
        ImageView ivVipBubble = view.findViewById(R.id.ivVipBubble);
        TextView tvFocusTime = view.findViewById(R.id.tvFocusTime);
        TextView tvStart = view.findViewById(R.id.tvStart);
        TextView tvTodayCount = view.findViewById(R.id.tvTodayCount);

        ivFocusType.setImageResource(focusIcons[position]);
        tvFocusTime.setText(focusTimes[position]);
        // The label text is followed directly by the count from AppHelper.getCouponCount.
        tvTodayCount.setText(String.format("%s%s", context.getString(R.string.today_has_count), AppHelper.getCouponCount()));

        // Non-VIP users see today's count only on page 0 and the VIP bubble on pages 1 to 5. VIP
        // users see neither.
        if (!AppHelper.isVipActive() && position == 0) tvTodayCount.setVisibility(View.VISIBLE);
        else tvTodayCount.setVisibility(View.GONE);

        if (position != 0 && !AppHelper.isVipActive()) {
            ivVipBubble.setVisibility(View.VISIBLE);
        } else {
            ivVipBubble.setVisibility(View.GONE);
        }

        // Reports the page index from 0 to 5, so index 4 means the 90-minute page.
        tvStart.setOnClickListener(v -> listener.onStart(position));
        // The returned view is the key that isViewFromObject compares against and that destroyItem
        // removes.
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marks every page as changed, so the pager destroys and re-creates it whenever the data
        // set changes.
        return POSITION_NONE;
    }

    public interface OnStartListener {
        void onStart(int position);
    }
}
