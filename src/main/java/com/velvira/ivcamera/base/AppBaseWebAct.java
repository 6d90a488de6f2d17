/*
 * Base screen that shows a web page in a WebView under a title bar. initViews wires the title bar,
 * applies WebSettings and asks the subclass to loadUrl. It then installs clients that report
 * progress and page start and finish to the subclass's OnWebViewLoadListener and copy the page
 * title into the header. The screen intercepts tel and sms links and one app link, answers the
 * page's file input with a system image chooser whose result comes back through onActivityResult,
 * and lets back walk the web history first. No presenter is used.
 */
package com.velvira.ivcamera.base;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvira.ivcamera.R;

import app.identity.Navigator;

public abstract class AppBaseWebAct extends AppBaseActivity {

    /**
     * Request code that ties the chooser result in onActivityResult to the pending upload
     * callback.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 1;

    public WebView wvCommonWebView;
    public TextView tvTopTitle;
    public ImageView ivRight;
    public OnWebViewLoadListener mLoadListener;
    /**
     * Pending file-input callback from the page. openFileChooserImpl sets it, and it is cleared
     * after one result is delivered.
     */
    public ValueCallback<Uri[]> mUploadMessage;

    @Override
    public void initViews(Bundle savedInstanceState) {
        initTitle();
        initWebView();
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_common_webview;
    }

    @Override
    public void setupBaseActivityOptions() {
        super.setupBaseActivityOptions();
        // Adds a translucent window pixel format on top of the base portrait lock.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }



    private void initTitle() {
        LinearLayout rlTitle = findViewById(R.id.rl_Title);
        tvTopTitle = rlTitle.findViewById(R.id.tv_TitleName);
        ivRight = rlTitle.findViewById(R.id.iv_Right);
        ImageView ivLeft = rlTitle.findViewById(R.id.iv_Left);

        // The share icon is loaded but left INVISIBLE, which still reserves its space; subclasses
        // can reveal it through ivRight.
        ivRight.setImageResource(R.drawable.ic_share_entry);
        ivRight.setVisibility(View.INVISIBLE);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so the arrow steps back in web history before it
                // leaves the screen.
                onBackPressed();
            }
        });
    }

    private void initWebView() {
        wvCommonWebView = findViewById(R.id.wv_CommonWebView);
        // The view and listener are assigned before loadUrl, so the subclass can use both there.
        // mLoadListener must be non-null, because both clients call it directly.
        this.mLoadListener = createWebViewLoadListener();
        initWebSettings(wvCommonWebView.getSettings());
        loadUrl();
        wvCommonWebView.setWebViewClient(createWebViewClient());
        wvCommonWebView.setWebChromeClient(createWebChromeClient());
    }

    private WebChromeClient createWebChromeClient() {
        return new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mLoadListener.onProgressChanged(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The header follows the received title here and also the final page title in
                // onPageFinished.
                tvTopTitle.setText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // Returning true takes ownership of the callback, which onActivityResult then
                // answers once.
                openFileChooserImpl(filePathCallback);
                return true;
            }
        };
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mLoadListener.onPageFinished(view, url);
                tvTopTitle.setText(view.getTitle());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mLoadListener.onPageStarted();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only non-http(s) links are examined. For example, tel:123 has the scheme tel and
                // opens through ACTION_VIEW, while mailto: falls through to default handling.
                if (!URLUtil.isNetworkUrl(url)) {
                    if (url.equals("acmeapp://openapp")) {
                        Navigator.openMain(mContext, 0);
                        return true;
                    } else if ("tel".equals(Uri.parse(url).getScheme()) || "sms".equals(
                            Uri.parse(url).getScheme())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // Shown when no installed app handles the tel or sms link; the WebView
                            // still does not load the link.
                            showToast("抱歉，找不到适用的软件");
                        }
                        return true;
                    }
                }
                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    public void initWebSettings(WebSettings settings) {
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(false); //隐藏缩放按钮
        settings.setAllowFileAccess(true); //允许访问文件
        settings.setBuiltInZoomControls(true); //显示放大缩小 controler
        settings.setSupportZoom(true); //可以缩放
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setSavePassword(false);
        settings.setGeolocationEnabled(true); // 开启地理定位
        settings.setDomStorageEnabled(true); // 开启DomStorage缓存
        settings.setDatabaseEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // The third-party cookie setting exists only from API 21, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(wvCommonWebView, true);
        }
    }

    /**
     * Called once from initWebView after settings are applied; implementations load the start page
     * into wvCommonWebView.
     */
    public abstract void loadUrl();

    private void openFileChooserImpl(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, REQUEST_CODE_FILE_CHOOSER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (mUploadMessage == null) {
                return;
            }
            // A cancelled pick or missing data yields null, for example RESULT_CANCELED with a
            // null intent.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (result != null) {
                mUploadMessage.onReceiveValue(new Uri[]{result});
            } else {
                // An empty array still answers the page's callback, so a later file input can open
                // the chooser again.
                mUploadMessage.onReceiveValue(new Uri[0]);
            }
            mUploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first; the activity closes only when there is no history
        // left.
        if (wvCommonWebView.canGoBack()) {
            wvCommonWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public abstract OnWebViewLoadListener createWebViewLoadListener();

    @Override
    public BasePresenter createPresenter() {
        // With no presenter, AppBaseActivity attaches nothing.
        return null;
    }

    /**
     * Subclass hooks for load progress (0 to 100) and for page start and finish.
     */
    public interface OnWebViewLoadListener {
        void onPageFinished(WebView view, String url);

        void onPageStarted();

        void onProgressChanged(WebView view, int newProgress);
    }
}
