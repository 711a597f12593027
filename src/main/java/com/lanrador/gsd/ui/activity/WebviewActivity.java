package com.lanrador.gsd.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lanrador.gsd.R;
import com.lanrador.gsd.base.BaseWhiteBarActivity;
import com.lanrador.gsd.net.RetrofitManager;

/**
 * Shows the user registration agreement, a page on the app's server.
 */
public class WebviewActivity extends BaseWhiteBarActivity {

    /**
     * The agreement page, relative to the server address.
     */
    private static final String PROTOCOL_PATH = "protocol.html";

    @BindView(R.id.content)
    WebView webView;

    @Override
    public int initLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        super.initView();
        setTitleBarTitle(R.drawable.back, "用户注册协议", "");
        // Links inside the agreement open here, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(RetrofitManager.getBaseUrl(mContext) + PROTOCOL_PATH);
    }
}
