/*
 * Fragment for fragment_b14 that shows the current month and day, a three-page image banner and
 * one function button. finishCreateView sets up the header and the button, writes the date, then
 * fills imageIds before initBanner builds the adapter from that list, so addImages must run before
 * initBanner. As pages change, the banner's outer callback checks the radio button that matches
 * the selected position. Tapping a page or the function button shows a toast unless isFastClick
 * reports a repeated tap.
 */
package com.vr9.cv62.tvl.copy.tab2fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.to.aboomy.pager2banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.gallery.adapter.ImageRecyclerAdapter;
import app.dependencies.util.ToastUtil;
import com.blankj.utilcode.util.SizeUtils;
import app.pager.transform.ScalePageTransformer;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NonConstantResourceId")
public class FragmentB14 extends BaseFragment {


    @BindView(R.id.rb_poster1)
    public RadioButton rb_poster1;
    @BindView(R.id.rb_poster2)
    public RadioButton rb_poster2;
    @BindView(R.id.rb_poster3)
    public RadioButton rb_poster3;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_function_one)
    public ImageView iv_function_one;
    @BindView(R.id.tv_month)
    public TextView tv_month;
    @BindView(R.id.tv_day)
    public TextView tv_day;
    @BindView(R.id.banner)
    public Banner banner;

    /**
     * Drawable ids shown by the banner; initBanner builds the adapter from this list.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();
    public ImageRecyclerAdapter bannerAdapter;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_b14;
    }


    @Override
    public void finishCreateView(Bundle bundle) {
        setStatusHeight(iv_screen);
        addScaleTouch2(iv_function_one);
        showDate();

        addImages();
        initBanner();
    }


    public final void showDate() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added: January gives 0 + 1 = 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        tv_month.setText(month + "月");
        // DAY_OF_MONTH already counts from 1, so no offset is needed.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_day.setText(String.valueOf(day));

    }

    public final void addImages() {
        // Three entries are needed because the page callback maps positions 0, 1 and 2 onto the
        // three radio buttons. The list is filled anew each time the view is created.
        imageIds.clear();
        imageIds.add(R.drawable.bg_black_6);
        imageIds.add(R.drawable.bg_black_6);
        imageIds.add(R.drawable.bg_black_6);

    }

    public final void initBanner() {
        bannerAdapter = new ImageRecyclerAdapter(requireContext(), imageIds, new ImageRecyclerAdapter.ClickListener() {
            @Override
            public void onItemClick(int pos) {
                if (isFastClick()) return;
                ToastUtil.show(requireContext(), "点击pos=" + pos);
            }
        });
        // Banner spacing values are passed through SizeUtils.dp2px first, here 33 and 24.
        banner.setPageMargin(
                SizeUtils.dp2px(33),
                SizeUtils.dp2px(24));
        banner.addPageTransformer(new ScalePageTransformer());
        banner.setAdapter(bannerAdapter);


        // Each selection checks exactly one radio button by comparing the position with 0, 1 and
        // 2. A position outside that range leaves all three unchecked.
        banner.setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips the update while the bound radio buttons are null; only rb_poster1 is
                // tested.
                if (rb_poster1 == null) return;
                rb_poster1.setChecked(position == 0);
                rb_poster2.setChecked(position == 1);
                rb_poster3.setChecked(position == 2);

            }
        });
    }

    @OnClick({R.id.iv_function_one})
    public void onViewClicked(View view) {
        // A true from isFastClick ends the click early, so the function-one toast is not shown for
        // that tap.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_function_one:
                ToastUtil.show(requireContext(), "点击功能1");
                break;


        }

    }
}
