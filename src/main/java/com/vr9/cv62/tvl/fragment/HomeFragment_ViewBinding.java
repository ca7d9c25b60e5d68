package com.vr9.cv62.tvl.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vr9.cv62.tvl.R;

/**
 * Binds the date views and the three feature images, and routes each image's clicks to
 * onViewClicked.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  public View ivTraditionalChineseView;

  public View ivFramePhotoView;

  public View ivTriadicGridDiagramView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so the layout must contain all twelve ids. A missing one throws
    // while the view is created.
    target.iv_screen = Utils.findRequiredViewAsType(source, R.id.iv_screen, "field 'iv_screen'", ImageView.class);
    target.tv_day = Utils.findRequiredViewAsType(source, R.id.tv_day, "field 'tv_day'", TextView.class);
    target.tv_day1 = Utils.findRequiredViewAsType(source, R.id.tv_day1, "field 'tv_day1'", TextView.class);
    target.tv_day2 = Utils.findRequiredViewAsType(source, R.id.tv_day2, "field 'tv_day2'", TextView.class);
    target.tv_day3 = Utils.findRequiredViewAsType(source, R.id.tv_day3, "field 'tv_day3'", TextView.class);
    target.tv_day4 = Utils.findRequiredViewAsType(source, R.id.tv_day4, "field 'tv_day4'", TextView.class);
    target.tv_day5 = Utils.findRequiredViewAsType(source, R.id.tv_day5, "field 'tv_day5'", TextView.class);
    target.tv_day6 = Utils.findRequiredViewAsType(source, R.id.tv_day6, "field 'tv_day6'", TextView.class);
    target.tv_day7 = Utils.findRequiredViewAsType(source, R.id.tv_day7, "field 'tv_day7'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_traditional_chinese, "field 'iv_traditional_chinese' and method 'onViewClicked'");
    target.iv_traditional_chinese = Utils.castView(view, R.id.iv_traditional_chinese, "field 'iv_traditional_chinese'", ImageView.class);
    ivTraditionalChineseView = view;
    // The three image views share one debouncing listener type and one handler; the handler tells
    // them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_frame_photo, "field 'iv_frame_photo' and method 'onViewClicked'");
    target.iv_frame_photo = Utils.castView(view, R.id.iv_frame_photo, "field 'iv_frame_photo'", ImageView.class);
    ivFramePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_triadic_grid_diagram, "field 'iv_triadic_grid_diagram' and method 'onViewClicked'");
    target.iv_triadic_grid_diagram = Utils.castView(view, R.id.iv_triadic_grid_diagram, "field 'iv_triadic_grid_diagram'", ImageView.class);
    ivTriadicGridDiagramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields; any use after unbind sees null.
    target.iv_screen = null;
    target.tv_day = null;
    target.tv_day1 = null;
    target.tv_day2 = null;
    target.tv_day3 = null;
    target.tv_day4 = null;
    target.tv_day5 = null;
    target.tv_day6 = null;
    target.tv_day7 = null;
    target.iv_traditional_chinese = null;
    target.iv_frame_photo = null;
    target.iv_triadic_grid_diagram = null;

    // Clearing the listeners releases their captured fragment reference.
    ivTraditionalChineseView.setOnClickListener(null);
    ivTraditionalChineseView = null;
    ivFramePhotoView.setOnClickListener(null);
    ivFramePhotoView = null;
    ivTriadicGridDiagramView.setOnClickListener(null);
    ivTriadicGridDiagramView = null;
  }
}
