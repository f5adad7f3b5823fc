/*
 * Links OnlyWatchFragment's fields and click handler to its inflated views. The constructor fills
 * iv_screen, cl_top_two and cl_top by type. For iv_back and the five cards it both assigns the
 * field and attaches a DebouncingOnClickListener that forwards to onViewClicked; tv_base and
 * tv_connect get only the listener. Each clickable view is also kept in a field here so unbind can
 * detach its listener. unbind may run only once: it clears the target reference, nulls the nine
 * fragment fields and removes the eight listeners.
 */
package com.selvatra.zwxg.i7k.onlywatch;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvatra.zwxg.i7k.R;

public class OnlyWatchFragment_ViewBinding implements Unbinder {
  public OnlyWatchFragment target;

  public View backView;

  public View functionOneView;

  public View functionTwoView;

  public View functionThreeView;

  public View functionFourView;

  public View functionFiveView;

  public View baseView;

  public View connectView;

  @UiThread
  public OnlyWatchFragment_ViewBinding(final OnlyWatchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent or the view is
    // not the named class, so the layout must provide an ImageView and two ConstraintLayouts under
    // these ids.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.cl_top_two = Utils.findRequiredViewAsType(source, R.id.cl_top_two, "field 'cl_top_two'", ConstraintLayout.class);
    target.cl_top = Utils.findRequiredViewAsType(source, R.id.cl_top, "field 'cl_top'", ConstraintLayout.class);
    // A view that is both a field and a click target is found once and then cast with castView, so
    // the field and the listener share the same view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    backView = view;
    // Each listener passes the tapped view on, so a single onViewClicked switch on the id handles
    // all eight targets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
    target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
    functionOneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
    target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
    functionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_three, "field 'cl_function_three' and method 'onViewClicked'");
    target.cl_function_three = Utils.castView(view, R.id.cl_function_three, "field 'cl_function_three'", ConstraintLayout.class);
    functionThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_four, "field 'cl_function_four' and method 'onViewClicked'");
    target.cl_function_four = Utils.castView(view, R.id.cl_function_four, "field 'cl_function_four'", ConstraintLayout.class);
    functionFourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_five, "field 'cl_function_five' and method 'onViewClicked'");
    target.cl_function_five = Utils.castView(view, R.id.cl_function_five, "field 'cl_function_five'", ConstraintLayout.class);
    functionFiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // tv_base and tv_connect have no field in the fragment, so only this binding keeps a reference
    // to them.
    view = Utils.findRequiredView(source, R.id.tv_base, "method 'onViewClicked'");
    baseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onViewClicked'");
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before this.target is cleared, so the fragment's fields can
    // still be nulled after the reference is dropped.
    OnlyWatchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields means it holds no views after unbind; code that reads them
    // afterwards sees null.
    target.iv_screen = null;
    target.cl_top_two = null;
    target.cl_top = null;
    target.iv_back = null;
    target.cl_function_one = null;
    target.cl_function_two = null;
    target.cl_function_three = null;
    target.cl_function_four = null;
    target.cl_function_five = null;

    // Listeners are removed through the binding's own view fields, which is why the constructor
    // kept a reference to each clickable view.
    backView.setOnClickListener(null);
    backView = null;
    functionOneView.setOnClickListener(null);
    functionOneView = null;
    functionTwoView.setOnClickListener(null);
    functionTwoView = null;
    functionThreeView.setOnClickListener(null);
    functionThreeView = null;
    functionFourView.setOnClickListener(null);
    functionFourView = null;
    functionFiveView.setOnClickListener(null);
    functionFiveView = null;
    baseView.setOnClickListener(null);
    baseView = null;
    connectView.setOnClickListener(null);
    connectView = null;
  }
}
