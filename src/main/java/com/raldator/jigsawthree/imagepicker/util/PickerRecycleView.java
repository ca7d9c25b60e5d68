/*
 * Wraps whatever adapter is set in a FooterAdapter that appends footerViews after the real items,
 * and keeps the original as innerAdapter. When a GridLayoutManager is set, its span lookup gives
 * each footer position the full row and each real item one span. Footers take view types counting
 * up from Integer.MIN_VALUE, so the inner adapter must not use that range.
 */
package com.raldator.jigsawthree.imagepicker.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows its footerViews, each a full row, after the items of the adapter set
 * on it (innerAdapter).
 */
public class PickerRecycleView extends RecyclerView {
    /**
     * Base view type for footers; footer k gets FOOTER_TYPE + k.
     */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;
    /**
     * Adding or removing a footer does not notify the adapter, so the list shows the change only
     * after the next refresh.
     */
    public final List<View> footerViews = new ArrayList<>();
    public Adapter innerAdapter;

    public PickerRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        innerAdapter = adapter;
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Positions past the inner items are footers. With 10 photos and a span count
                    // of 4, position 10 spans all 4 columns and positions 0 to 9 span 1 each.
                    return innerAdapter != null && position >= innerAdapter.getItemCount() ? grid.getSpanCount() : 1;
                }
            });
        }
        super.setLayoutManager(layout);
    }

    private class FooterAdapter extends Adapter<ViewHolder> {
        final Adapter<ViewHolder> inner;

        @SuppressWarnings("unchecked")
        FooterAdapter(Adapter adapter) {
            inner = adapter;
            // Only whole-data changes are forwarded. Item-range notifications on the inner adapter
            // do not reach this wrapper.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner.getItemCount();
            // A footer's index is position - count. With 10 items, position 11 is footer 1 and
            // gets type FOOTER_TYPE + 1.
            return position < count ? inner.getItemViewType(position) : FOOTER_TYPE + position - count;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types in the footer range map back to an index in footerViews; any other type is
            // created by the inner adapter.
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footerViews.size()) {
                return new ViewHolder(footerViews.get(viewType - FOOTER_TYPE)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Footers need no binding; their views are shown as given.
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
