/*
 * Builds a three-tab tool panel in which a QMUITabSegment drives a ViewPager whose adapter serves
 * the style, border and background fragments. The adapter is a field initializer, so it exists
 * before the constructor calls setupTabs. It takes its fragment manager from the context, which
 * therefore has to be a BFYBaseActivity.
 */
package com.raldator.jigsawthree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.raldator.jigsawthree.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import lib.jigsaw.core.common.BackgroundFragment;
import lib.jigsaw.core.common.BorderFragment;
import lib.jigsaw.core.common.StyleFragment;

/**
 *  拼图布局模式选择
 */
public class PuzzleToolView extends ConstraintLayout {
    public ViewPager viewPager;
    public QMUITabSegment tabSegment;
    /**
     * Each fragment is created once per view, and the adapter returns these same instances.
     */
    public StyleFragment styleFragment = new StyleFragment();
    public BorderFragment borderFragment = new BorderFragment();
    public BackgroundFragment backgroundFragment = new BackgroundFragment();

    public PuzzleToolView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_cut_pic_tool_j3, this);
        tabSegment = findViewById(R.id.segment);
        viewPager = findViewById(R.id.viewpager);
        setupTabs();
    }

    public final void setupTabs() {

        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 keeps all three pages alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0, true);

        // Tabs are added in the adapter's order, so the title at each position matches what
        // getItem returns for that position.
        QMUITabSegment.Tab tab1 = new QMUITabSegment.Tab(getContext().getString(R.string.puzzle_style));
        tabSegment.addTab(tab1);
        QMUITabSegment.Tab tab2 = new QMUITabSegment.Tab(getContext().getString(R.string.puzzle_border));
        tabSegment.addTab(tab2);
        QMUITabSegment.Tab tab3 = new QMUITabSegment.Tab(getContext().getString(R.string.puzzle_bg));
        tabSegment.addTab(tab3);
        // Passing false keeps the tabs added above instead of building them from adapter page
        // titles, which this adapter does not supply.
        tabSegment.setupWithViewPager(viewPager, false);

        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.setIndicatorDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sg_tem_puzzle_tool_j2));
        tabSegment.setDefaultNormalColor(ContextCompat.getColor(getContext(), R.color.white));
        tabSegment.setDefaultSelectedColor(ContextCompat.getColor(getContext(), R.color.color_ffe000_100));
        // notifyDataChanged applies the mode, indicator and colours set after the tabs were added.
        tabSegment.notifyDataChanged();
    }

    public FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(((BFYBaseActivity) getContext()).getSupportFragmentManager()) {
        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Positions 1 and 2 map to border and background; every other position, which with a
            // count of 3 means only 0, gets the style fragment.
            switch (position) {
                case 1:
                    return borderFragment;
                case 2:
                    return backgroundFragment;
                default:
                    return styleFragment;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    };


}
