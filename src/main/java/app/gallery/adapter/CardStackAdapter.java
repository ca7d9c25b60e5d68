/*
 * Supplies card views for a stacked-card widget from a list of CardItem, reusing inflated rows
 * through a holder stored as each view's tag. Callers keep the live card views in cards and record
 * the first card's original x, y and rotation in startX, startY and rotation. notifyDataSetChanged
 * puts that card back at the saved pose before the list refreshes.
 */
package app.gallery.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.demo.main.core.ui.bean.CardItem;

import com.vr9.cv62.tvl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡片的适配器
 */
public class CardStackAdapter extends BaseAdapter {

    /**
     * Not filled by this adapter; notifyDataSetChanged only touches index 0, and only when exactly
     * four views are held.
     */
    public List<View> cards = new ArrayList<>();
    /**
     * Saved pose of the first card; these start at zero, so restoring before they are set moves
     * the card to the parent's origin with no rotation.
     */
    public float startX = 0, startY = 0;
    public float rotation;
    public Context context;
    public List<CardItem> items;

    public CardStackAdapter(Context context, List<CardItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, which hasStableIds reports as stable; removing an item shifts the
        // id of every later item.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i("zzz", position + ":" + System.currentTimeMillis());
        CardViewHolder holder;
        // No recycled view: inflate one and cache its three child views in a holder tag, so later
        // calls skip findViewById.
        if (convertView == null) {
            Log.i("zzz", position + ":" + System.currentTimeMillis());
            convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment_c11, parent, false);
            holder = new CardViewHolder();
            holder.setTitle(convertView.findViewById(R.id.tv_title));
            holder.setIcon(convertView.findViewById(R.id.iv_src));
            holder.setContent(convertView.findViewById(R.id.tv_content));
            convertView.setTag(holder);
        } else {
            holder = (CardViewHolder) convertView.getTag();
        }
        holder = (CardViewHolder) convertView.getTag();

        holder.getIcon().setImageResource(items.get(position).getImageResId());
        holder.getContent().setText(items.get(position).getContent());
        holder.getTitle().setText(items.get(position).getTitle());

        return convertView;
    }

    /**
     * The restore runs only when cards holds exactly four views; with any other count the first
     * card keeps its pose. Clearing the animator listener stops a listener left by an earlier
     * animation of that card from firing.
     */
    @Override
    public void notifyDataSetChanged() {
        // 恢复第一张卡片的位置和角度
        if (cards.size() == 4) {
            cards.get(0).setX(startX);
            cards.get(0).setY(startY);
            cards.get(0).setRotation(rotation);
            cards.get(0).animate().setListener(null);
        }
        super.notifyDataSetChanged();
    }

    public class CardViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView contentView;

        public TextView getTitle() {
            return titleView;
        }

        public ImageView getIcon() {
            return iconView;
        }

        public TextView getContent() {
            return contentView;
        }

        public TextView setTitle(TextView titleView) {
            this.titleView = titleView;
            return titleView;
        }

        public TextView setContent(TextView contentView) {
            this.contentView = contentView;
            return contentView;
        }

        public ImageView setIcon(ImageView iconView) {
            this.iconView = iconView;
            return iconView;
        }
    }
}
