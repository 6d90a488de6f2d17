/*
 * Loads a URL passed in the launching intent into the base class's web view. It drives a progress
 * bar from page events and sends downloads to an external app. initVariables reads the URL, and
 * initViews runs the base setup before creating the handler and finding the progress bar.
 * setShareButtonVisible posts message 10001, which the handler turns into showing the right-hand
 * title icon.
 */
package com.velvira.ivcamera.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.velvira.ivcamera.R;
import com.velvira.ivcamera.base.AppBaseWebAct;
import com.velvira.ivcamera.base.BasePresenter;

import app.util.LogUtils;

public class WebActivity extends AppBaseWebAct {

    /**
     * Intent extra key for the page address, read once in initVariables.
     */
    public static final String INPUT_LOAD_URL = "input_load_url";
    public static final String INPUT_IS_SHARE = "input_is_share";

    public String url;

    /**
     * Created in initViews. setShareButtonVisible uses it, so it must not be called before then.
     */
    public Handler handler;

    public ProgressBar progressBar;

    @Override
    public void initVariables() {
        url = getIntent().getStringExtra(INPUT_LOAD_URL);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        createHandler();
        progressBar = findViewById(R.id.pb_LoadProgress);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public OnWebViewLoadListener createWebViewLoadListener() {
        // The bar shows when a page starts, follows each progress update, and hides when the page
        // finishes.
        return new OnWebViewLoadListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted() {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
            }
        };
    }

    @Override
    public void initWebSettings(WebSettings webSettings) {
        super.initWebSettings(webSettings);
        // Download links are not fetched by the web view. The URL is handed to openInBrowser, and
        // the other arguments are ignored.
        wvCommonWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                openInBrowser(url);
            }
        });
    }

    @Override
    public void loadUrl() {
        // A missing or empty URL leaves the web view without a page.
        if (!TextUtils.isEmpty(url)) {
            LogUtils.log("mLoadUrl::" + url);
            wvCommonWebView.loadUrl(url);
        }
    }

    public void setShareButtonVisible(String title, String content, String picUrl, String shareUrl) {
        // Posts a message rather than touching the icon, so the view change runs on the handler's
        // thread.
        handler.sendEmptyMessage(10001);
    }

    public final void createHandler() {
        // Built during initViews, so the no-argument Handler binds to that thread's looper and
        // handles messages there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 10001) {
                    ivRight.setVisibility(View.VISIBLE);
                    ivRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            }
        };
    }

    public final void openInBrowser(String url) {
        // The browsable category limits the match to apps that accept links. If no app matches,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        startActivity(intent);
    }
}
