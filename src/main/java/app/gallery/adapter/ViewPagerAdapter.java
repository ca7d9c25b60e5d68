/*
 * Pages a list of drawable ids through a ViewPager, inflating one page per position and forwarding
 * image taps to an ItemClickListener. It also keeps each page's cl_scare container by position in
 * views. The container is set when the page is created and cleared when it is destroyed, so
 * getViewAt returns it for live pages and null for the rest.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.vr9.cv62.tvl.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements ViewProvider {
    public List<Integer> imageIds;
    public ItemClickListener listener;
    /**
     * Sized once to the item count in the constructor; if imageIds grows later, views.set for a
     * new position throws IndexOutOfBoundsException.
     */
    public List<View> views;

    public ViewPagerAdapter(Context context, List<Integer> imageIds,ItemClickListener listener) {
        this.imageIds = imageIds;
        this.listener = listener;
        views = new ArrayList<>();
        // 每页先占位，页面创建后再填入
        for (int i = 0; i < imageIds.size(); i++) {
            views.add(null);
        }
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the inflated page itself as the key, so identity comparison
        // matches a page to its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_fragment_b2, container, false);
        container.addView(view);
        // The page is attached to the container before binding; its click listener captures this
        // position.
        bindImage(imageIds.get(position), view, position);

        ConstraintLayout cl_scare = view.findViewById(R.id.cl_scare);
        views.set(position, cl_scare);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        views.set(position, null);
    }

    public final void bindImage(int id, View view, final int position) {
        ImageView imageView = view.findViewById(R.id.iv_src);
        imageView.setImageResource(id);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public View getViewAt(int position) {
        return views.get(position);
    }

    public interface ItemClickListener {
        public void onItemClick(int position);
    }
}
