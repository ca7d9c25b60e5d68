/*
 * Shows a dated page with a four-page banner whose current page is mirrored by four radio buttons.
 * finishCreateView first hands iv_screen to setStatusHeight, then writes today's date. After that
 * it fills bannerItems and builds the banner from that list. The page-change listener keeps the
 * radio buttons in step with the banner, and taps on a banner item show a toast with the item's
 * position.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.demo.main.core.ui.bean.BannerItem;
import app.demo.main.core.ui.banner.BannerAdapter;
import app.dependencies.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NonConstantResourceId")
public class FragmentC10 extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.tv_date)
    public TextView tv_date;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.rb_poster1)
    public RadioButton rb_poster1;
    @BindView(R.id.rb_poster2)
    public RadioButton rb_poster2;
    @BindView(R.id.rb_poster3)
    public RadioButton rb_poster3;
    @BindView(R.id.rb_poster4)
    public RadioButton rb_poster4;

    /**
     * Must be filled before initBanner runs, because setPages and the offscreen limit both read
     * this list.
     */
    public ArrayList<BannerItem> bannerItems = new ArrayList<>();
    public BannerAdapter bannerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c10;
    }

    @Override
    public void finishCreateView(Bundle state) {

        setStatusHeight(iv_screen);
        // addBannerItems has to come before initBanner; the reverse order would give the banner an
        // empty list and an offscreen limit of -1.
        showDate();
        addBannerItems();
        initBanner();
    }

    /**
     * The list is filled anew, so a recreated view still has four items behind four radio buttons.
     */
    public final void addBannerItems() {
        bannerItems.clear();
        bannerItems.add(new BannerItem(R.drawable.bg_black_6, "主标题1", "副标题1"));
        bannerItems.add(new BannerItem(R.drawable.bg_black_6, "主标题2", "副标题2"));
        bannerItems.add(new BannerItem(R.drawable.bg_black_6, "主标题3", "副标题3"));
        bannerItems.add(new BannerItem(R.drawable.bg_black_6, "主标题4", "副标题4"));
    }

    public final void initBanner() {
        bannerAdapter = new BannerAdapter();
        banner.setPages(bannerItems, bannerAdapter);
        banner.setCurrentPage(0);
        // With four items the limit is 3, so every page other than the current one may be kept off
        // screen at once.
        banner.setOffscreenPageLimit(bannerItems.size() - 1);
        banner.start();

        // The click listener is attached after start, on the same adapter instance that setPages
        // received.
        bannerAdapter.setOnItemClickListener(new BannerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtil.show(requireContext(),"点击POS="+position);
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                //改变:1-4
                rb_poster1.setChecked(position == 0);
                rb_poster2.setChecked(position == 1);
                rb_poster3.setChecked(position == 2);
                rb_poster4.setChecked(position == 3);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    public final void showDate() {
        // The pattern writes a four-digit year, then a two-digit month and a two-digit day, joined
        // by middle dots. The default locale is used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy·MM·dd");
        String date = sdf.format(new Date());
        tv_date.setText(date);
    }
}
