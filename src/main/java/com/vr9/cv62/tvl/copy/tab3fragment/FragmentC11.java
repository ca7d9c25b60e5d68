/*
 * Builds a swipeable card deck in initSwipeView, which finishCreateView calls. Three cards are
 * defined and repeated to make a long list, which is handed to CardStackAdapter. A left or right
 * fling drops the head of the list and refreshes the adapter, down to a last card that is never
 * removed. Tapping a card shows the subtitle of the card at the head of the list.
 */
package com.vr9.cv62.tvl.copy.tab3fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;

import app.gallery.adapter.CardStackAdapter;
import app.demo.main.core.ui.bean.CardItem;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class FragmentC11 extends BaseFragment {

    /**
     * The head of this list is treated as the top card; both exit callbacks and the click toast
     * rely on index 0.
     */
    public List<CardItem> cards = new ArrayList<>();
    public CardStackAdapter adapter;
    @BindView(R.id.sfav_card)
    public SwipeFlingAdapterView sfav_card;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_c11;
    }

    @Override
    public void finishCreateView(Bundle state) {

        initSwipeView();
    }

    public final void initSwipeView() {
        // The deck is built anew each time the view is created.
        cards.clear();
        cards.add(new CardItem(0, R.drawable.bg_black_6, "主标题1", "副标题1"));
        cards.add(new CardItem(1, R.drawable.bg_black_6, "主标题2", "副标题2"));
        cards.add(new CardItem(2, R.drawable.bg_black_6, "主标题3", "副标题3"));

        // size is 3 here, taken before the loop so the modulo only ever indexes the three original
        // cards.
        int size = cards.size();
        for (int i = 0; i < 100; i++) {
            // i runs 0 to 99, so i % 3 cycles 0, 1, 2 and the list ends with 103 entries. The
            // repeats are the same CardItem objects, not copies.
            cards.add(cards.get(i % size));
        }

        adapter = new CardStackAdapter(requireContext(), cards);
        sfav_card.setAdapter(adapter);

        sfav_card.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // The text comes from the list head rather than from itemPosition or dataObject;
                // front removal keeps index 0 as the card now on top.
                Toast.makeText(requireContext(), "点击" + cards.get(0).getSubTitle(), Toast.LENGTH_SHORT).show();
            }
        });

        sfav_card.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                //在前面删除数据元素
                if (cards.size() > 0) {
                    // With more than one card the head is dropped. At exactly one card it stays
                    // and a toast says the end is reached, so the deck never empties through
                    // swiping.
                    if (cards.size() != 1) {
                        cards.remove(0);
                    } else {
                        Toast.makeText(requireContext(), "已经到底了哦", Toast.LENGTH_SHORT).show();
                    }
                    // Runs in both branches, so the adapter redraws even when nothing was removed.
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(requireContext(), "已经到底了哦", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                //在前面删除数据元素
                if (cards.size() > 0) {
                    // Same rule as the left exit: both directions consume cards identically.
                    if (cards.size() != 1) {
                        cards.remove(0);
                    } else {
                        Toast.makeText(requireContext(), "已经到底了哦", Toast.LENGTH_SHORT).show();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(requireContext(), "已经到底了哦", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
            }

            @Override
            public void onScroll(float progress) {
            }
        });

    }
}
