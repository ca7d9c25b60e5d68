/*
 * Fragment for fragment_b2 that shows a three-card ViewPager with three indicator dots and one tab
 * button. initViewPager fills imageIds and builds the adapter from it. It then creates a
 * CardTransformer tied to both the pager and the adapter, installs the adapter and the transformer
 * on the pager, and enables the transformer last. When a page is selected, the listener paints the
 * matching dot opaque white and the others translucent white. Tapping a card or the tab shows a
 * toast.
 */
package com.vr9.cv62.tvl.copy.tab2fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.gallery.adapter.ViewPagerAdapter;
import app.shared.core.ui.util.CardTransformer;
import app.dependencies.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class FragmentB2 extends BaseFragment {


    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_tab_one)
    public ImageView iv_tab_one;
    @BindView(R.id.mViewPager)
    public ViewPager mViewPager;
    @BindView(R.id.iv_point_1)
    public ImageView iv_point_1;
    @BindView(R.id.iv_point_2)
    public ImageView iv_point_2;
    @BindView(R.id.iv_point_3)
    public ImageView iv_point_3;

    public List<Integer> imageIds = new ArrayList<>();
    public ViewPagerAdapter pagerAdapter;
    public CardTransformer pageTransformer;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_b2;
    }



    @Override
    public void finishCreateView(Bundle bundle) {
        setStatusHeight(iv_screen);
        addScaleTouch2(iv_tab_one);
        initViewPager();
    }


    public final void initViewPager() {
        // The list size must stay three to match the three dots in onPageSelected, so it is filled
        // anew each time the view is created.
        imageIds.clear();
        imageIds.add(R.drawable.bg_white_6);
        imageIds.add(R.drawable.bg_white_6);
        imageIds.add(R.drawable.bg_white_6);
        pagerAdapter = new ViewPagerAdapter(requireContext(), imageIds, new ViewPagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                ToastUtil.show(requireContext(), "点击位置=" + pos);
            }
        });
        // The transformer is built from the pager and the adapter, so both must exist first; it is
        // switched on only at the end of the method, after the listener is set.
        pageTransformer = new CardTransformer(mViewPager, pagerAdapter);
        mViewPager.setAdapter(pagerAdapter);
        // Passing false keeps the default child drawing order instead of reversing it.
        mViewPager.setPageTransformer(false, pageTransformer);
        //设置切换缓存的页面个数为3
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Returns early if the dot views are null; only the first dot is tested.
                if (iv_point_1 == null) return;
                // The colors are ARGB: 0xFFFFFFFF is fully opaque white, and 0x4dffffff is white
                // at alpha 0x4D (77 of 255, about 30%). For position 1, only the second dot
                // becomes opaque.
                iv_point_1.setBackgroundColor(position == 0 ? 0xFFFFFFFF : 0x4dffffff);
                iv_point_2.setBackgroundColor(position == 1 ? 0xFFFFFFFF : 0x4dffffff);
                iv_point_3.setBackgroundColor(position == 2 ? 0xFFFFFFFF : 0x4dffffff);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        pageTransformer.setEnabled(true);
    }

    @OnClick(R.id.iv_tab_one)
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_one:
                ToastUtil.show(requireContext(), "点击功能1");
                break;


        }

    }
}
