/*
 * Connects MainActivity's layout to its fields and handlers. The constructor looks up each
 * required view, assigns the bound fields and loads focus_duration from resources. It forwards
 * page selection to onPagerChange, and clicks on seven views to onClick through debouncing
 * listeners. Views that carry listeners are kept in fields so unbind can detach them. unbind
 * clears the activity's fields and throws if it is called a second time.
 */
package com.selvatra.zwxg.i7k;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public MainActivity target;

  public View viewPagerView;

  /**
   * Kept so unbind can remove exactly this listener from the pager.
   */
  public ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  public View ivPreviousView;

  public View ivNextView;

  public View knowledgeView;

  public View mainClockView;

  public View historyView;

  public View settingView;

  public View seeAllView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout. The description text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPagerChange'");
    target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      // Only onPageSelected is forwarded, so onPagerChange runs once per selected page and not
      // during scrolling.
      @Override
      public void onPageSelected(int position) {
        target.onPagerChange(position);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    view = Utils.findRequiredView(source, R.id.ivPrevious, "field 'ivPrevious' and method 'onClick'");
    target.ivPrevious = Utils.castView(view, R.id.ivPrevious, "field 'ivPrevious'", ImageView.class);
    ivPreviousView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNext, "field 'ivNext' and method 'onClick'");
    target.ivNext = Utils.castView(view, R.id.ivNext, "field 'ivNext'", ImageView.class);
    ivNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound as a plain View, so no cast check is needed.
    target.viewTag = Utils.findRequiredView(source, R.id.viewTag, "field 'viewTag'");
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    target.srvDaily = Utils.findRequiredViewAsType(source, R.id.srvDaily, "field 'srvDaily'", SwipeRecyclerView.class);
    target.lnEmpty = Utils.findRequiredViewAsType(source, R.id.lnEmpty, "field 'lnEmpty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivKnowledge, "method 'onClick'");
    knowledgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMainClock, "method 'onClick'");
    mainClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivHistory, "method 'onClick'");
    historyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSetting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSeeAll, "method 'onClick'");
    seeAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.focus_duration = source.getContext().getResources().getStringArray(R.array.focus_duration);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // target is null only after an earlier unbind, so a second call fails here and leaves the rest
    // untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.ivPrevious = null;
    target.ivNext = null;
    target.viewTag = null;
    target.iv_new_update = null;
    target.srvDaily = null;
    target.lnEmpty = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    ivPreviousView.setOnClickListener(null);
    ivPreviousView = null;
    ivNextView.setOnClickListener(null);
    ivNextView = null;
    knowledgeView.setOnClickListener(null);
    knowledgeView = null;
    mainClockView.setOnClickListener(null);
    mainClockView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    seeAllView.setOnClickListener(null);
    seeAllView = null;
  }
}
