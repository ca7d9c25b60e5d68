/*
 * The ButterKnife binding is kept in unbinder and released in onDestroyView, so bound fields must
 * not be used after the view is destroyed. Pages also get a status-bar spacer, a double-tap guard
 * and press feedback by scale and alpha.
 */
package com.vr9.cv62.tvl.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the tab and template pages: the layout comes from getLayoutId, ButterKnife binds the
 * views, then finishCreateView runs.
 */
public abstract class BaseFragment extends Fragment {

    public Unbinder unbinder;
    public long lastClickTime;

    public abstract int getLayoutId();

    public abstract void finishCreateView(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // finishCreateView runs only after the view exists and onCreateView has bound its fields.
        finishCreateView(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /** Gives the view the status bar's height, so that what follows it starts below the bar. */
    public void setStatusHeight(View view) {
        BaseActivity.setStatusHeight(view);
    }

    /**
     * lastClickTime starts at 0, so the first call returns false. Every call, even a rejected one,
     * moves it forward, so taps 300 ms apart keep returning true after the first.
     */
    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < BaseActivity.FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** The view shrinks while pressed and dims a little. */
    public void addScaleTouch(View view) {
        addPressTouch(view, 0.9f, 0.8f);
    }

    /** The view shrinks slightly while pressed. */
    public void addScaleTouch2(View view) {
        addPressTouch(view, 0.95f, 1f);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addPressTouch(View view, float scale, float alpha) {
        view.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setScaleX(scale);
                    v.setScaleY(scale);
                    v.setAlpha(alpha);
                    break;
                // CANCEL also restores the view, so a press dragged off it or taken by a scrolling
                // parent does not leave it shrunk.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setScaleX(1f);
                    v.setScaleY(1f);
                    v.setAlpha(1f);
                    break;
                default:
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        });
    }
}
