/*
 * Wraps a web view with a small toolbar in one view that the host places as a unit, and reports
 * close and camera-button taps through OnViewListener. init inflates the layout into this
 * LinearLayout, applies the web settings, then installs the page client and one shared click
 * handler. The page client updates the title and the back button each time a page finishes. The
 * more button opens a popup slider that sets this whole view's alpha between 0.5 and 1. Taps that
 * need the listener do nothing while it is unset.
 */
package com.velvira.ivcamera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvira.ivcamera.R;

import app.util.LogUtils;

public class PrivateWebView extends LinearLayout {
    public ImageView ivBack;

    public TextView tvClose;
    public TextView tvWebSite;
    public ImageView ivWebMore;
    public ImageView ivCameraTake;

    public WebView wvWebView;
    /**
     * Null until setViewListener is called, so every use checks for null first.
     */
    public OnViewListener mViewListener;

    public PrivateWebView(Context context) {
        super(context);
        init(context);
    }

    public PrivateWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrivateWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void init(Context context) {
        // Because attachToRoot is true, the inflated children are added to this layout and the
        // returned view is this view itself, so the lookups below search this view's children.
        View view = LayoutInflater.from(context).inflate(R.layout.component_private_webview, this, true);

        ivBack = view.findViewById(R.id.iv_Back);
        tvClose = view.findViewById(R.id.tv_Close);
        tvWebSite = view.findViewById(R.id.tv_WebSite);
        ivWebMore = view.findViewById(R.id.iv_WebMore);
        wvWebView = view.findViewById(R.id.wv_CommonWebView);
        ivCameraTake = view.findViewById(R.id.iv_CameraTake);

        // Settings are applied before the clients are set and before any URL is loaded;
        // initWebSettings reads wvWebView, so it must run after the lookup above.
        initWebSettings(wvWebView.getSettings());

        wvWebView.setWebViewClient(createWebViewClient());
        wvWebView.setWebChromeClient(new WebChromeClient());

        View.OnClickListener clickListener = createClickListener();

        ivBack.setOnClickListener(clickListener);
        tvClose.setOnClickListener(clickListener);
        ivCameraTake.setOnClickListener(clickListener);
        ivWebMore.setOnClickListener(clickListener);
    }

    private View.OnClickListener createClickListener() {
        return view -> {
            switch (view.getId()) {
                case R.id.iv_Back:
                    // Back walks the page history first and only dismisses on the first page,
                    // matching the close icon that onPageFinished shows there.
                    if (wvWebView.canGoBack()) {
                        wvWebView.goBack();
                    } else if (mViewListener != null) {
                        mViewListener.onDismiss();
                    }
                    break;
                case R.id.tv_Close:
                    if (mViewListener != null) {
                        mViewListener.onDismiss();
                    }
                    break;
                case R.id.iv_CameraTake:
                    if (mViewListener != null) {
                        mViewListener.onCameraTake();
                    }
                    break;
                case R.id.iv_WebMore:
                    showAlphaSetDialog();
                    break;
            }
        };
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                tvWebSite.setText(view.getTitle());

                // On the first page both buttons would only dismiss, so the separate close text is
                // hidden and the back button shows a close icon instead.
                if (wvWebView.canGoBack()) {
                    ivBack.setImageResource(R.drawable.ic_arrow_back_easy_photos);
                    tvClose.setVisibility(View.VISIBLE);
                } else {
                    ivBack.setImageResource(R.drawable.ic_close_white_24dp);
                    tvClose.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the load, so links beginning with "intent" or "youku"
                // open nothing; all other URLs get the default handling.
                if (url.startsWith("intent") || url.startsWith("youku")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
    }

    private void showAlphaSetDialog() {
        // Inflated with no parent, so the width and height are set explicitly below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_alpha_select, null, false);
        PopupWindow window = new PopupWindow(view);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // The popup gets a background drawable together with outside touch, so that a tap outside
        // the popup closes it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setOutsideTouchable(true);

        SeekBar seekBar = view.findViewById(R.id.sb_AlphaSel);
        seekBar.setMax(100);
        // Maps alpha 0.5–1 to progress 0–100, e.g. alpha 0.75 gives (0.75 - 0.5) * 200 = 50.
        seekBar.setProgress((int) ((getAlpha() - 0.5f) * 200));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverse mapping, e.g. progress 50 gives 50 / 200 + 0.5 = 0.75, so the view never
                // drops below half opacity.
                setAlpha(progress / 200f + 0.5f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // If showing the popup throws, the error is logged and the click handler returns normally.
        try {
            window.showAsDropDown(ivWebMore, 0, 10);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebSettings(WebSettings setting) {
        // 开启 DOM storage API 功能
        setting.setDomStorageEnabled(true);
        //开启 JavaScript 支持
        setting.setJavaScriptEnabled(true);
        setting.setBuiltInZoomControls(true);
        //自定义缩放控制器是否消失
        setting.setDisplayZoomControls(false);
        //设置是否支持多窗口
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setAllowFileAccess(true);
        /*支持插件*/
        setting.setPluginState(WebSettings.PluginState.ON);
        //将图片调整到适合webView的大小
        setting.setSupportZoom(true);
        setting.setLoadWithOverviewMode(true);
        //缩放至屏幕的大小
        setting.setUseWideViewPort(true);
        // Both calls use APIs added in Lollipop, so earlier versions keep the platform defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(wvWebView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //禁止保存密码
        setting.setSavePassword(false);
    }

    public void loadHomeWeb() {
        // Loads a fixed mobile search page as the starting page.
        loadUrl("https://m.bing.com");
    }

    public void loadUrl(String url) {
        wvWebView.loadUrl(url);
    }

    /**
     * Takes a drawable resource id, not a Drawable.
     */
    public void setCameraTakeImage(int drawable) {
        ivCameraTake.setImageResource(drawable);
    }

    public void setCameraTakeImagePadding(int padding) {
        ivCameraTake.setPadding(padding, padding, padding, padding);
    }

    public void setViewListener(OnViewListener listener) {
        this.mViewListener = listener;
    }

    /**
     * Implemented by the host to close this view and to react to the camera button.
     */
    public interface OnViewListener {
        void onDismiss();

        void onCameraTake();
    }
}
