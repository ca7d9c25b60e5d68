/*
 * Binds a list of photo paths to grid cells. Each cell loads its path center-cropped through
 * Glide, and a tap passes that path to the activity's openFrameScreen. Item ids are derived from
 * the path's hash code.
 */
package photolib.frame.gallery.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.photoframe.ui.PhotoFrameActivity;
import com.raldator.photoframe.ui.R;

import java.util.List;

/**
 * The album grid; a tap on a photo hands its path to the activity.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.Holder> {

    public interface OnItemClickListener {
    }

    private final PhotoFrameActivity activity;
    private final List<PhotoItem> photos;

    public PhotoGridAdapter(PhotoFrameActivity activity, List<PhotoItem> photos, OnItemClickListener listener) {
        this.activity = activity;
        this.photos = photos;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_frame_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Each bind sets a fresh click listener, so a recycled holder opens the path of its
        // current position.
        final String path = photos.get(position).path;
        Glide.with(activity).load(path).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(v -> activity.openFrameScreen(path));
    }

    @Override
    public long getItemId(int position) {
        // Equal paths give equal ids, but two different paths can share a hash code.
        return photos.get(position).path.hashCode();
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;

        Holder(View itemView) {
            super(itemView);
            // The image view is found once per holder so binding does no view lookup.
            image = itemView.findViewById(R.id.iv_photo_item);
        }
    }
}
