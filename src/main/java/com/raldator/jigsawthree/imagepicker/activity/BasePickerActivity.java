package com.raldator.jigsawthree.imagepicker.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The picker's screens: each shows the layout that getLayoutRes names.
 */
public abstract class BasePickerActivity extends AppCompatActivity {

    public abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses may look up views only after super.onCreate returns, since the layout is set
        // here.
        setContentView(getLayoutRes());
    }
}
