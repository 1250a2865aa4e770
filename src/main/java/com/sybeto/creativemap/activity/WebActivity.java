/*
 * Shows a raw HTML resource in a WebView under a title taken from the launching intent. The
 * resource id comes from the "file" extra, or R.raw.disclaimer_en when that extra is absent. The
 * resource text is read as UTF-8 and loaded as HTML with an empty base URL.
 */
package com.sybeto.creativemap.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bj.utls.CodeUtils;
import com.sybeto.creativemap.ActivityUtils;
import com.sybeto.creativemap.R;

import roboguice.inject.InjectView;

/**
 * 显示html
 */
public class WebActivity extends BasicRoboActivity {

    @InjectView(R.id.webView)
    WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.web);
        // intent
        String title = getIntent().getStringExtra("title");
        int fileid = getIntent().getIntExtra("file", R.raw.disclaimer_en);
        // top bar
        ActivityUtils.setTopBackground(this, R.drawable.top_background5);
        ActivityUtils.setBarBack(this);
        ActivityUtils.setTitle(this, title);
        // This right-button listener is empty, so tapping the button does nothing on this screen.
        ActivityUtils.setRightRight(this, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        // WebView
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");

        // The resource is decoded as UTF-8, the same encoding passed with the HTML below.
        String html = CodeUtils.getStringBufferByResources(getResources(), fileid, "utf-8").toString();

        webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }
}
