/*
 * ButterKnife binds the status-bar spacer and the WebView before initView sizes the spacer and
 * loads the page. The back icon finishes the screen.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.base.BaseActivity;

/** Shows the page of the "myUrl" preference. */
public class UrlActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public View iv_screen;
    @BindView(R.id.webView)
    public WebView webView;

    @Override
    public int getLayout() {
        return R.layout.activity_url;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(PreferenceUtil.getString("myUrl", ""));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        finish();
    }
}
