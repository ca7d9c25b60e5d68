/*
 * Shows a horizontally scrolling row of function cards with four indicator points below it. After
 * layout, finishCreateView measures one page step from the first card's width. The scroll listener
 * turns each scroll position into a page index through calcPageIndex, and updateIndicator shows
 * the matching point as selected. page and pageStep are the state shared between these steps, and
 * no index is computed until pageStep has been measured. Clicks on the four cards show a toast.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import com.blankj.utilcode.util.SizeUtils;
import app.dependencies.util.ToastUtil;

@SuppressLint("NonConstantResourceId")
public class FragmentC5 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.cl_function_one)
    public ConstraintLayout cl_function_one;

    @BindView(R.id.hsv_function)
    public HorizontalScrollView hsv_function;
    @BindView(R.id.iv_bottom_point_one)
    public ImageView iv_bottom_point_one;
    @BindView(R.id.iv_bottom_point_two)
    public ImageView iv_bottom_point_two;
    @BindView(R.id.iv_bottom_point_three)
    public ImageView iv_bottom_point_three;
    @BindView(R.id.iv_bottom_point_four)
    public ImageView iv_bottom_point_four;

    /**
     * Starts at 0, so a scroll that resolves to page 0 before any other page changes no images.
     */
    public int page;
    /**
     * Stays 0 until the posted task measures the card, and the scroll listener relies on that 0 to
     * mean not yet measured.
     */
    public int pageStep = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c5;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);

        // The listener is attached before pageStep is known; early scroll events return at the
        // zero check.
        initScrollListener();

        //计算每一页的距离
        iv_bottom_point_one.post(new Runnable() {
            @Override
            public void run() {
                // If the bound card is null when the task runs, pageStep stays 0 and the indicator
                // stays frozen.
                if (cl_function_one != null) {
                    // One page step is the card width plus SizeUtils.dp2px(16.0f); for a 300 wide card and a
                    // result of 48 this gives 348.
                    pageStep = cl_function_one.getWidth() + SizeUtils.dp2px(4.0f * 4f);
                }
            }
        });
    }


    /**
     * Four card ids are clickable here even though only the first card is kept as a field.
     */
    @OnClick({R.id.cl_function_one, R.id.cl_function_two, R.id.cl_function_three, R.id.cl_function_four})
    public void onViewClicked(View view) {
        //双击控制
        if (isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_function_one:
                ToastUtil.show(requireContext(),"点击功能1");
                break;
            case R.id.cl_function_two:
                ToastUtil.show(requireContext(),"点击功能2");
                break;
            case R.id.cl_function_three:
                ToastUtil.show(requireContext(),"点击功能3");
                break;
            case R.id.cl_function_four:
                ToastUtil.show(requireContext(),"点击功能4");
                break;
        }
    }

    public final void initScrollListener() {
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the
        // indicator never changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hsv_function.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // This check also keeps calcPageIndex from dividing by zero.
                    if (pageStep == 0) {
                        //不更新index
                        return;
                    }
                    // The SizeUtils.dp2px(4.0f) offset is taken off the scroll position before the page is
                    // worked out.
                    int dx = scrollX - SizeUtils.dp2px(4.0f);
                    // dx may be negative near the left edge; calcPageIndex maps that to page 0.
                    int pageIndex = calcPageIndex(dx, pageStep);
                    updateIndicator(pageIndex);
                }
            });
        }
    }

    public final void updateIndicator(int pageIndex) {
        // Images are only reset when the page really changes and the fragment is still attached,
        // not on every scroll event.
        if (page != pageIndex && isAdded()) {
            this.page = pageIndex;
            // Indices 0 to 3 each select one point; any higher index leaves all four showing the
            // unselected image.
            iv_bottom_point_one.setImageResource(pageIndex == 0 ? R.mipmap.icon_fragment_c5_point_s : R.mipmap.icon_fragment_c5_point_n);
            iv_bottom_point_two.setImageResource(pageIndex == 1 ? R.mipmap.icon_fragment_c5_point_s : R.mipmap.icon_fragment_c5_point_n);
            iv_bottom_point_three.setImageResource(pageIndex == 2 ? R.mipmap.icon_fragment_c5_point_s : R.mipmap.icon_fragment_c5_point_n);
            iv_bottom_point_four.setImageResource(pageIndex == 3 ? R.mipmap.icon_fragment_c5_point_s : R.mipmap.icon_fragment_c5_point_n);
        }
    }


    /**
     * Rounds to the nearest page: with perPageDx 348, scrollX 173 gives 0, 175 gives 1, 521 gives
     * 1, 522 gives 2.
     */
    public final int calcPageIndex(int scrollX, int perPageDx) {
        // Shifting by half a page makes the integer division below round to the nearest page
        // instead of rounding down.
        int dx = scrollX - perPageDx / 2;
        // Negative input lands here too: scrollX -10 with 348 gives dx -184, so page 0.
        if (dx <= 0) {
            return 0;
        } else {
            return (dx / perPageDx + 1);
        }
    }
}
