/*
 * Builds its children in code: a dark gray label, and under it a horizontal RecyclerView filled by
 * a BottomPreviewAdapter. The label starts with the default selected-photos text, which
 * setCustomPickText can replace.
 */
package com.raldator.jigsawthree.imagepicker.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.jigsawthree.R;

import lib.picker.base.helper.BottomPreviewAdapter;

/**
 * The bottom strip: a label over the thumbnails of the selected photos.
 */
public class PickerBottomLayout extends LinearLayout {
    public final TextView pickText;
    public final RecyclerView recyclerView;
    public final BottomPreviewAdapter adapter = new BottomPreviewAdapter();

    public PickerBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        pickText = new TextView(context);
        pickText.setTextColor(Color.DKGRAY);
        pickText.setText(R.string.picker_selected_label_j3);
        addView(pickText);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        // Full width lets the thumbnail row scroll across the whole strip, and its height follows
        // the thumbnails.
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * A label in place of the default one; 0 keeps the default.
     */
    public void setCustomPickText(int textRes) {
        // Android never issues 0 as a resource id, so 0 serves here as "no custom text".
        if (textRes != 0) {
            pickText.setText(textRes);
        }
    }
}
