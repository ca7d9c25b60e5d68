package com.vr9.cv62.tvl.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.dependencies.core.shared.util.event.MessageEvent;
import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's own screens: the layout comes from getLayout, ButterKnife binds the views,
 * then initView runs.
 */
public abstract class BaseActivity extends BFYBaseActivity {

    /** Taps closer together than this count as one. */
    public static final long FAST_CLICK_INTERVAL = 500L;

    public Unbinder unbinder;
    public long lastClickTime;
    public OnEventBusListener eventBusListener;

    public abstract int getLayout();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public int getBaseLayout() {
        return getLayout();
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        // Views are bound before initView so the @BindView fields are set when it runs.
        unbinder = ButterKnife.bind(this);
        initView(savedInstanceState);
    }

    /** Gives the view the status bar's height, so that what follows it starts below the bar. */
    public static void setStatusHeight(View view) {
        // The view must already have layout params, so it must come from an inflated layout.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = BarUtils.getStatusBarHeight();
        view.setLayoutParams(params);
    }

    public boolean isFastClick() {
        long now = System.currentTimeMillis();
        // The time is updated even on a rejected tap, so taps at 0, 400 and 800 ms give false,
        // true, true.
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** Registers this screen with the EventBus; each MessageEvent is handed to the listener. */
    public void createEventBus(OnEventBusListener listener) {
        eventBusListener = listener;
        // The screen registers only once; later calls only swap the listener.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (eventBusListener != null) {
            eventBusListener.onMessageEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        // The screen unregisters before super so no event reaches a destroyed screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent event);
    }
}
