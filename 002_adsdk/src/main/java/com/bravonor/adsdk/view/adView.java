/*
 * A WebView for ad pages that never takes focus, never consumes touches and keeps every link
 * navigation inside itself. Both constructors apply the same scrolling, JavaScript, storage, cache
 * and zoom settings and install PageClient and ChromeClient. The two clients share the loadError
 * and loadFinished flags and turn load events into ModelState calls: pageError on network or SSL
 * errors, and pageFinished once, when progress reaches 100 with no error seen. setViewState must
 * be called before loading, since both clients call viewState without a null check.
 */
package com.bravonor.adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravonor.adsdk.Interface.ModelState;

public class adView extends WebView {

    private WebView selfView;
    /**
     * Set by onReceivedError or by an error-like page title and never cleared afterwards, so once
     * true this view never sends pageFinished.
     */
    private boolean loadError = false;
    /**
     * Keeps pageFinished to at most one call per view, even though progress can reach 100 again on
     * later loads.
     */
    private boolean loadFinished = false;
    private ModelState viewState;

    public adView(Context context) {
        super(context);
        configureSettings();
    }

    public adView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selfView = this;
        configureSettings();
    }

    private void configureSettings() {
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        WebSettings settings = getSettings();
        // Mixed-content mode and third-party cookie control exist only from API 21, so older
        // devices skip these three calls.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        settings.setJavaScriptEnabled(true); // 设置是否支持javaScript
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8"); // 设置默认字符编码
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        settings.setDisplayZoomControls(false); // 隐藏缩放按钮
        settings.setAllowFileAccess(true); // 允许访问文件
        settings.setSupportZoom(true); // 支持缩放
        settings.setBuiltInZoomControls(true); // 设置可以缩放
        settings.setUseWideViewPort(true); // 将图片调整到适合webView大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE); // 设置默认缩放级别
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH); // 设置优先级
        settings.setBlockNetworkImage(false); // 显示网络图片
        settings.setAppCacheEnabled(true); // 启用应用缓存
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
    }

    public void setViewState(ModelState state) {
        viewState = state;
    }


    @Override
    public boolean requestFocus(int focusDirection, Rect previouslyFocusedRect) {
        // Refusing focus keeps the ad page from taking keyboard focus away from the host screen.
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming no touches lets taps fall through to the parent, which is how
        // BravonorNativeModelView's click listener receives them.
        return false;

    }

    /**
     * WebViewClient 拦截
     */
    private final class PageClient extends WebViewClient {

        /**
         * 拦截 url，在当前视图内加载
         */
        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every navigated URL in this same view and returns true, so no external app is
            // launched for links.
            loadUrl(url);
            return true;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Set before notifying, so a later progress of 100 does not also report pageFinished
            // for the failed load.
            loadError = true;
            // The int error code is passed as text, for example -2 becomes "-2".
            viewState.pageError(errorCode+"");
        }

        @Override
        public final void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the request; unlike onReceivedError this does not set
            // loadError, so pageFinished can still follow if progress reaches 100.
            super.onReceivedSslError(view, handler, error);
            viewState.pageError(error.toString());
        }
    }

    /**
     * 监听加载进度和标题
     */
    private final class ChromeClient extends WebChromeClient {

        @Override
        public final void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);


            // For example, the first progress of 100 with both flags false calls pageFinished and
            // sets loadFinished; any later 100 is skipped.
            if (newProgress==100 && !loadError && !loadFinished){
                viewState.pageFinished();
                loadFinished=true;
                loadError=false;
            }

        }

        @Override
        public final void onReceivedTitle(WebView view, String title) {


            // A title containing "error" in any case, such as "404 Error", marks the load failed;
            // it reports nothing itself and only blocks pageFinished if it arrives before progress
            // reaches 100.
            if (!TextUtils.isEmpty(title)) {
                if (title.toLowerCase().contains("error")) {
                    loadError = true;
                }
            }
        }
    }
}
