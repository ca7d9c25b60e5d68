/*
 * Shows a list of folders in a focusable popup that drops down below an anchor view, on a white
 * background that closes on outside touches. Each row loads the folder's cover center-cropped
 * through Glide and shows its name with a photo count. A tap passes the row's position to
 * listener, if one is set, and then dismisses the popup.
 */
package photolib.frame.gallery.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.raldator.photoframe.ui.R;
import com.raldator.photoframe.util.photoutil.MediaSelectorFolder;

import java.util.List;

/**
 * A drop-down list of the album's folders (cover, name and count); a tap selects the folder.
 */
public class FolderPopup {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    /**
     * Read only when a row is tapped, so it can be assigned at any time after construction.
     */
    public OnSelectListener listener;
    public PopupWindow popupWindow;

    public FolderPopup(Context context, List<MediaSelectorFolder> folders) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_photo_frame_folder, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // An all-photos folder holding 11 files is shown with a count of 10; any other
                // folder shows its full file count.
                MediaSelectorFolder folder = folders.get(position);
                // 全部照片的第一项是拍照占位，不计数
                int count = folder.isAllPhotos ? folder.files.size() - 1 : folder.files.size();
                ((TextView) holder.itemView.findViewById(R.id.tv_folder_name)).setText(folder.name + " (" + count + ")");
                Glide.with(context).load(folder.coverPath).centerCrop().into((ImageView) holder.itemView.findViewById(R.id.iv_folder_cover));
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onSelect(position);
                    }
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                // 照片加载完成前没有文件夹
                return folders == null ? 0 : folders.size();
            }
        });
        // Width fills the parent and height wraps the list; focusable lets the popup take touches
        // and the back key.
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The background drawable is set together with outside-touchable so that a touch outside
        // the list dismisses the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
