/*
 * Connects an OnlyWatchActivity to its inflated layout. The constructor looks up each required
 * view under the given root and stores typed references in the activity's fields. It sends page
 * selections to onPagerChange and clicks on six views to onClick, and copies the focus_duration
 * string array from resources into the activity. References to each view with a listener, and to
 * the page listener, are kept here so that unbind can detach exactly what was attached and clear
 * the activity's view fields. unbind may succeed only once per binding.
 */
package com.selvatra.zwxg.i7k.onlywatch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.R;

public class OnlyWatchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind call is detected.
     */
    public OnlyWatchActivity target;

    public View viewPagerView;
    /**
     * Kept so unbind can remove this same listener instance from the pager.
     */
    public ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    public View ivPreviousView;
    public View ivNextView;
    public View tvStartView;
    public View ivMainClockView;
    public View ivHistoryView;
    public View ivSettingView;

    @UiThread
    public OnlyWatchActivity_ViewBinding(OnlyWatchActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception thrown when the id is missing under
        // source, so a layout without viewPager fails here during binding rather than later.
        view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPagerChange'");
        target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        viewPagerView = view;
        // Only onPageSelected forwards, so onPagerChange gets the settled index (for example 2
        // after swiping from page 1 to page 2) and never scroll offsets or state changes.
        viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                target.onPagerChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
        target.tvFocusTime = Utils.findRequiredViewAsType(source, R.id.tvFocusTime, "field 'tvFocusTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'onClick'");
        target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
        ivPreviousView = view;
        // Both arrows and the four views below share target.onClick, which receives the clicked
        // view and so has to tell them apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
        target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
        ivNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tvStart, ivMainClock, ivHistory and ivSetting get no activity field; only this binding's
        // reference is kept, for unbind.
        tvStartView = view = Utils.findRequiredView(source, R.id.tvStart, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ivMainClockView = view = Utils.findRequiredView(source, R.id.ivMainClock, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ivHistoryView = view = Utils.findRequiredView(source, R.id.ivHistory, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ivSettingView = view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Read through the source view's context, so the array comes from that context's
        // resources.
        target.focus_duration = source.getContext().getResources().getStringArray(R.array.focus_duration);
    }

    @CallSuper
    @Override
    public void unbind() {
        OnlyWatchActivity target = this.target;
        // A second unbind call ends here, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // focus_duration is not cleared and stays on the activity after unbind.
        target.viewPager = null;
        target.tvFocusTime = null;
        target.ivPrevious = null;
        target.ivNext = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
        viewPagerPageChangeListener = null;
        viewPagerView = null;
        // Each clickable view gets a null listener so the view no longer holds a listener that
        // points back to the activity.
        ivPreviousView.setOnClickListener(null);
        ivPreviousView = null;
        ivNextView.setOnClickListener(null);
        ivNextView = null;
        tvStartView.setOnClickListener(null);
        tvStartView = null;
        ivMainClockView.setOnClickListener(null);
        ivMainClockView = null;
        ivHistoryView.setOnClickListener(null);
        ivHistoryView = null;
        ivSettingView.setOnClickListener(null);
        ivSettingView = null;
    }
}
