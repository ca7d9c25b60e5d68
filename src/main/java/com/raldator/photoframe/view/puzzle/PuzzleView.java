package com.raldator.photoframe.view.puzzle;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The user's photo inside the window of the chosen frame, cropped to fill it.
 */
public class PuzzleView extends AppCompatImageView {

    public PuzzleView(Context context) {
        super(context);
        // CENTER_CROP scales the photo to cover the window and trims the overflow, keeping its
        // proportions.
        setScaleType(ScaleType.CENTER_CROP);
    }
}
