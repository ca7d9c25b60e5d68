/*
 * Shows one thumbnail for each path in the holder's selection, in list order. The list stays empty
 * until holder is set.
 */
package lib.picker.base.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.jigsawthree.R;

/**
 * Thumbnails of the holder's selected photos, in selection order.
 */
public class BottomPreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PickerLoaderHolder holder;

    @Override
    public int getItemCount() {
        // With no holder the count is zero, so the adapter can be attached before the picker state
        // exists.
        return holder == null ? 0 : holder.getSelected().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_photo_j3, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated view. Binding
        // casts that view to an ImageView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ImageView image = (ImageView) viewHolder.itemView;
        // The thumbnail is requested at the view's layout width.
        ImageLoaderHolder.config.imageLoader.loadThumbnail(image, holder.getSelected().get(position),
                image.getLayoutParams().width);
    }
}
