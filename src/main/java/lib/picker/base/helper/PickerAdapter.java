/*
 * Presents a photo grid over the album cursor. When a CaptureHelper is given, a camera cell comes
 * first and shifts every cursor row one position later. Each photo cell shows its thumbnail and,
 * if the photo is selected, its 1-based place in selectedPaths. Tapping a photo cell calls toggle,
 * which enforces maxCount, refreshes the grid and notifies the listener. Cell height is the grid's
 * measured width divided by rowCount.
 */
package lib.picker.base.helper;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.jigsawthree.R;

import java.util.ArrayList;

/**
 * The photo grid: the photos of the loaded album (after a camera cell when a CaptureHelper is
 * given); a tap selects or unselects a photo, up to maxCount (with one, a tap replaces it).
 */
public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.Holder> {
    /**
     * Selected paths in tap order. A path's index plus one is the number shown on its cell.
     */
    public ArrayList<String> selectedPaths = new ArrayList<>();
    public OnSelectionChangedListener listener;
    public Cursor cursor;
    public final Activity activity;
    public final int maxCount;
    public final int rowCount;
    public final CaptureHelper captureHelper;

    public interface OnSelectionChangedListener {
        void onSelectionChanged(String path);
    }

    public PickerAdapter(Activity activity, int maxCount, int rowCount, CaptureHelper captureHelper) {
        this.activity = activity;
        this.maxCount = maxCount;
        this.rowCount = rowCount;
        this.captureHelper = captureHelper;
    }

    public ArrayList<String> getSelected() {
        // Recreates the list if it was set to null, so callers always get a list.
        if (selectedPaths == null) {
            selectedPaths = new ArrayList<>();
        }
        return selectedPaths;
    }

    private int cameraCells() {
        return captureHelper != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // With no cursor, only the camera cell (if any) is shown.
        return cameraCells() + (cursor == null ? 0 : cursor.getCount());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_photo_j3, parent, false);
        // Example: a grid 1080 px wide with rowCount 4 gives cells 270 px tall.
        view.getLayoutParams().height = parent.getMeasuredWidth() / rowCount;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (position < cameraCells()) {
            holder.image.setImageResource(R.drawable.ic_picker_camera_j3);
            holder.check.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(v -> captureHelper.capture());
            return;
        }
        // Subtracts the camera cell to reach the matching cursor row.
        cursor.moveToPosition(position - cameraCells());
        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        ImageLoaderHolder.config.imageLoader.loadThumbnail(holder.image, path, holder.itemView.getLayoutParams().height);
        int index = getSelected().indexOf(path);
        holder.check.setVisibility(View.VISIBLE);
        holder.check.setSelected(index >= 0);
        // Example: the third photo tapped shows 3. Unselected cells show an empty badge.
        holder.check.setText(index >= 0 ? String.valueOf(index + 1) : "");
        holder.itemView.setOnClickListener(v -> toggle(path));
    }

    private void toggle(String path) {
        ArrayList<String> selected = getSelected();
        // remove returns true when the path was selected, which unselects it. Otherwise the path
        // is added below.
        if (!selected.remove(path)) {
            if (maxCount == 1) {
                // With single choice, the new photo replaces the old one instead of hitting the
                // limit.
                selected.clear();
            } else if (selected.size() >= maxCount) {
                Toast.makeText(activity, activity.getString(R.string.max_num_error_j3, maxCount), Toast.LENGTH_SHORT).show();
                // At the limit a toast names maxCount, and nothing changes: no refresh and no
                // listener call.
                return;
            }
            selected.add(path);
        }
        // A full refresh is needed because removing a photo shifts the numbers shown on the other
        // selected cells.
        notifyDataSetChanged();
        if (listener != null) {
            // Called with the toggled path for both adding and removing.
            listener.onSelectionChanged(path);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView check;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.iv_photo);
            check = view.findViewById(R.id.tv_check);
        }
    }
}
