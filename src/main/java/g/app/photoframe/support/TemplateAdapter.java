/*
 * Binds each frame template to a row item that shows its icon and title. The item at the selected
 * index is drawn selected. A tap moves that index, redraws every row and passes the tapped
 * position to the choose activity's selectTemplate, which learns of changes only that way.
 */
package g.app.photoframe.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.photoframe.ui.PhotoFrameChooseActivity;
import com.raldator.photoframe.ui.R;

import java.util.List;

/**
 * The row of frames; the chosen one is marked, and a tap chooses it on the activity.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.Holder> {
    private final PhotoFrameChooseActivity activity;
    private final List<PhotoFrameTemplate> templates;
    /**
     * Index of the marked template. It starts at the constructor's value and is not checked
     * against the list size.
     */
    private int selected;

    public TemplateAdapter(PhotoFrameChooseActivity activity, List<PhotoFrameTemplate> templates, int selected) {
        this.activity = activity;
        this.templates = templates;
        this.selected = selected;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_frame_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PhotoFrameTemplate template = templates.get(position);
        holder.icon.setImageResource(template.iconRes);
        holder.title.setText(template.title);
        holder.itemView.setSelected(position == selected);
        // The click handler captures the bind-time position. That stays valid because each tap
        // triggers a full rebind that replaces every handler.
        holder.itemView.setOnClickListener(v -> {
            selected = position;
            // A full refresh is needed so the previously marked row loses its selected state, not
            // just so the new one gains it.
            notifyDataSetChanged();
            activity.selectTemplate(position);
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_template_icon);
            title = itemView.findViewById(R.id.tv_template_title);
        }
    }
}
