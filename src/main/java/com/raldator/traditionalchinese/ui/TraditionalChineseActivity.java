/*
 * Screen with an input box and two buttons. Each tap converts the whole current input with the ICU
 * Transliterator named by that button and replaces the result text. startActivity passes the key
 * as the "security" extra, and initBaseView checks it against the package name to hide or show
 * tvSecurity.
 */
package com.raldator.traditionalchinese.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.icu.text.Transliterator;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.vr9.cv62.tvl.R;

/**
 * 简繁转换：把输入的文字在简体与繁体之间转换（平台的 ICU 转写器 Hans-Hant / Hant-Hans）。
 */
public class TraditionalChineseActivity extends BFYBaseActivity {

    private EditText etInput;
    private TextView tvResult;

    public static void startActivity(Context context, String key) {
        Intent intent = new Intent(context, TraditionalChineseActivity.class).putExtra("security", key);
        // A non-Activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added.
        // From an Activity, the screen joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getBaseLayout() {
        return R.layout.activity_traditional_chinese;
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        findViewById(R.id.tvSecurity).setVisibility(
                SecurityVerify.securityPackageName(getPackageName(), getIntent().getStringExtra("security")) ? View.GONE : View.VISIBLE);
        etInput = findViewById(R.id.et_input);
        tvResult = findViewById(R.id.tv_result);
        findViewById(R.id.btn_to_traditional).setOnClickListener(v -> convert("Hans-Hant"));
        findViewById(R.id.btn_to_simplified).setOnClickListener(v -> convert("Hant-Hans"));
    }

    private void convert(String transliteratorId) {
        // The transliterator is looked up on every tap, and an empty input yields an empty result.
        tvResult.setText(Transliterator.getInstance(transliteratorId).transliterate(etInput.getText().toString()));
    }
}
