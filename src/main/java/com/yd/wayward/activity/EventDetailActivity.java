/*
 * Opens the page named by the Link extra in an X5WebView, keeps every followed link inside that
 * view, and shows a progress bar while pages load. onCreate sets up the view, installs the two
 * clients and loads the page; onDestroy releases the web view after the activity's own teardown.
 */
package com.yd.wayward.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yd.wayward.R;
import com.yd.wayward.x5util.X5WebView;

public class EventDetailActivity extends BaseActivity{
    LinearLayout onback_web;
    ProgressBar progressBar;
    X5WebView webView;

    String LinkUrl;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_detailview);


        onback_web= (LinearLayout) findViewById(R.id.onback_web);
        onback_web.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar= (ProgressBar) findViewById(R.id.pb_web);
        webView= (X5WebView) findViewById(R.id.eventWeb);
        Intent intent=getIntent();
        if (intent!=null){
            LinkUrl=intent.getStringExtra("Link");
        }

        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(false);
        // Wide viewport with overview mode fits the page width to the screen, and zoom is turned
        // off together with its on-screen controls.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        WebViewClient client=new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                webView.loadUrl(s);
                return true;
            }
        };
        WebChromeClient webChromeClient=new WebChromeClient(){

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 the bar is hidden. Below 100 the bar is shown again only if it was
                // hidden, and the progress value is set at that moment.
                if (i==100){
                    progressBar.setVisibility(View.GONE);
                }else {
                    if (progressBar.getVisibility()==View.GONE){
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(i);
                    }
                }
            }
        };


        webView.setWebViewClient(client);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(LinkUrl);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy, once the activity itself has been torn
        // down.
        webView.destroy();
    }
}
