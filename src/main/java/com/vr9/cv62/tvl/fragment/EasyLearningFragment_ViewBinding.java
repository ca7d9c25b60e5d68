package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds the fragment's views and wires the three tiles to onViewClicked. It keeps the clickable
 * views so their listeners can be removed in unbind.
 */
public class EasyLearningFragment_ViewBinding implements Unbinder {
  public EasyLearningFragment target;

  public View clFunctionOneView;

  public View clFunctionTwoView;

  public View clFunctionThreeView;

  @UiThread
  public EasyLearningFragment_ViewBinding(final EasyLearningFragment target, View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from the layout, so every bound field is non-null
    // after construction.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cl_function_one, "field 'cl_function_one' and method 'onViewClicked'");
    target.cl_function_one = Utils.castView(view, R.id.cl_function_one, "field 'cl_function_one'", ConstraintLayout.class);
    clFunctionOneView = view;
    // The debouncing listener lets only one click through at a time. isFastClick in the fragment
    // adds its own time-based filter on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_two, "field 'cl_function_two' and method 'onViewClicked'");
    target.cl_function_two = Utils.castView(view, R.id.cl_function_two, "field 'cl_function_two'", ConstraintLayout.class);
    clFunctionTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_function_three, "field 'cl_function_three' and method 'onViewClicked'");
    target.cl_function_three = Utils.castView(view, R.id.cl_function_three, "field 'cl_function_three'", ConstraintLayout.class);
    clFunctionThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EasyLearningFragment target = this.target;
    // unbind may be called only once. A second call throws because target is cleared at the start
    // of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_screen = null;
    target.cl_function_one = null;
    target.cl_function_two = null;
    target.cl_function_three = null;
    target.tv_day = null;

    // Removing the listeners drops the anonymous classes' references to the fragment, so the views
    // no longer keep it alive.
    clFunctionOneView.setOnClickListener(null);
    clFunctionOneView = null;
    clFunctionTwoView.setOnClickListener(null);
    clFunctionTwoView = null;
    clFunctionThreeView.setOnClickListener(null);
    clFunctionThreeView = null;
  }
}
