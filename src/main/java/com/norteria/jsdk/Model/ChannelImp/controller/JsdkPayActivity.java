/*
 * Shows a payment page in a WebView loaded from the PARAM_URL intent extra and keeps the order_sn
 * extra. A back press does not close the screen directly; it hands the order number to
 * AbilityModel.checkOrder.
 */
package com.norteria.jsdk.Model.ChannelImp.controller;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class JsdkPayActivity extends Activity {
    private WebView webView;
    private String order_sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("jsdk_pay", "layout", getPackageName()));
        webView = (WebView) findViewById(getResources().getIdentifier("j_jh_pay_webview", "id", getPackageName()));
        // Kept because the back handler needs it; it is null if the extra is missing.
        order_sn = getIntent().getStringExtra("order_sn");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());//链接在本页内打开
        webView.loadUrl(getIntent().getStringExtra("PARAM_URL"));
    }

    @Override
    public void onBackPressed() {
        //返回时查询订单状态，checkOrder 回调结果并关闭页面
        AbilityModel.checkOrder(this, order_sn);
    }
}
