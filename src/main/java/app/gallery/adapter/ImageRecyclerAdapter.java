/*
 * Shows a RecyclerView of drawable images, one per resource id in imageIds, and reports a tap on
 * an image to a ClickListener with the position it was bound at.
 */
package app.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.R;

import java.util.ArrayList;

public class ImageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<Integer> imageIds;
    public ClickListener listener;

    public ImageRecyclerAdapter(Context context, ArrayList<Integer> imageIds, ClickListener listener) {
        this.context = context;
        this.imageIds = imageIds;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return imageIds.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ImageViewHolder and the adapter
        // has a single view type.
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        viewHolder.imageView.setImageResource(imageIds.get(position));
        // Each bind sets a new listener, replacing the one from the holder's previous position; it
        // captures the bind-time position.
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_b5, parent, false);
        return new ImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_ad_home);
        }
    }

    /**
     * Receives the position of a tapped image; the listener passed in must be non-null, since
     * clicks call it directly.
     */
    public interface ClickListener {
        void onItemClick(int position);
    }
}
