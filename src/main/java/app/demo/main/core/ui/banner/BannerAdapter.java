/*
 * Builds one banner page view per BannerItem, filling its picture, title and subtitle, and wires a
 * tap on the page to the optional listener along with the page's position.
 */
package app.demo.main.core.ui.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ms.banner.Banner;
import com.vr9.cv62.tvl.R;

import app.demo.main.core.ui.bean.BannerItem;

/**
 * Makes the banner's pages from BannerItems and reports a tap on a page by its position.
 */
public class BannerAdapter implements Banner.BannerViewHolder<BannerItem> {

    /**
     * May stay null, and taps are then ignored. It is read at tap time, so a listener set after
     * the pages exist still receives their taps.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public View createView(Context context, final int position, BannerItem item) {
        // Inflated with no parent, so the layout_ attributes on item_banner's root view are not
        // applied here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        ((ImageView) view.findViewById(R.id.iv_src)).setImageResource(item.imageResId);
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.subTitle);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
