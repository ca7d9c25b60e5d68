/*
 * Fragment for fragment_b5 that shows a three-page scaling image banner over three indicator dots,
 * plus a bottom button. finishCreateView fills imageIds before initBanner wraps it in an adapter
 * kept in a local variable rather than a field, so the list must be ready first. The banner's
 * outer page callback paints the dot for the selected position opaque white and the other dots
 * translucent. Page taps and the bottom button show toasts unless isFastClick flags a repeated
 * tap.
 */
package com.vr9.cv62.tvl.copy.tab2fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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

@SuppressLint("NonConstantResourceId")
public class FragmentB5 extends BaseFragment {


    @BindView(R.id.iv_point_1)
    public ImageView iv_point_1;
    @BindView(R.id.iv_point_2)
    public ImageView iv_point_2;
    @BindView(R.id.iv_point_3)
    public ImageView iv_point_3;
    @BindView(R.id.iv_tab_bottom)
    public ImageView iv_tab_bottom;
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.banner)
    public Banner banner;
    /**
     * Drawable ids for the banner pages; the three dots cover positions 0 to 2 of this list.
     */
    public ArrayList<Integer> imageIds = new ArrayList<>();



    @Override
    public int getLayoutId() {
        return R.layout.fragment_b5;
    }

    @Override
    public void finishCreateView(Bundle bundle) {
        setStatusHeight(iv_screen);
        addScaleTouch2(iv_tab_bottom);
        addImages();
        initBanner();

    }



    public final void addImages() {
        // Keep three images; the dot logic only handles positions 0 to 2. The list is filled anew
        // each time the view is created.
        imageIds.clear();
        imageIds.add(R.drawable.bg_black_6);
        imageIds.add(R.drawable.bg_black_6);
        imageIds.add(R.drawable.bg_black_6);
    }

    public final void initBanner() {
        ImageRecyclerAdapter bannerAdapter = new ImageRecyclerAdapter(requireContext(), imageIds, new ImageRecyclerAdapter.ClickListener() {
            @Override
            public void onItemClick(int pos) {
                // A repeated tap flagged by isFastClick is dropped before the toast.
                if (isFastClick()) return;
                ToastUtil.show(requireContext(), "点击pos=" + pos);

            }
        });
        // Spacing values go through SizeUtils.dp2px, here 35 and 20, so this banner spaces pages differently
        // from the date page.
        banner.setPageMargin(
                SizeUtils.dp2px(35),
                SizeUtils.dp2px(20));
        banner.addPageTransformer(new ScalePageTransformer());
        banner.setAdapter(bannerAdapter);


        // Dots are chosen by comparing the position with 0, 1 and 2. Position 2 paints the third
        // dot 0xFFFFFFFF and the first two 0x4dffffff, which is white at alpha 77 of 255; any
        // other position leaves all three dim.
        banner.setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Returns early when the bound dots are null; only iv_point_1 is tested.
                if (iv_point_1 == null) return;
                iv_point_1.setBackgroundColor(position == 0 ? 0xFFFFFFFF : 0x4dffffff);
                iv_point_2.setBackgroundColor(position == 1 ? 0xFFFFFFFF : 0x4dffffff);
                iv_point_3.setBackgroundColor(position == 2 ? 0xFFFFFFFF : 0x4dffffff);

            }
        });
    }


    @OnClick({R.id.iv_tab_bottom})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.iv_tab_bottom:
                ToastUtil.show(requireContext(), "点击");
                break;
        }

    }
}
