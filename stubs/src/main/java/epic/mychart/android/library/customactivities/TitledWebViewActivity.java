// Stand-in for the patient-portal SDK: the base of its web-view screens (the web-workflow screen,
// JavaScriptWebViewActivity): its layout, its title (set once the screen has read its extras), the web view with its
// page address, allowed hosts and single-sign-on post data, the web view's client calls handed to the screen, links to
// other hosts opened outside, errors shown as a toast that closes the screen, back presses offered to the screen first,
// and the workflow's result. The screens here have no toolbar of their own (the app's theme has no action bar), so a
// toolbar state changes nothing.
package epic.mychart.android.library.customactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.google.android.material.appbar.AppBarLayout;

import java.nio.charset.StandardCharsets;
import java.util.List;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.WebError;

public abstract class TitledWebViewActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    public WebView webView;
    /** Empty until the screen has a page to show. */
    public String pageUrl = "";
    public List<String> allowedHosts;
    /** 2 for a workflow whose pages may offer "continue later". */
    public int workflowMode;
    public String ssoPostData;
    public boolean resultSuccess;
    public boolean pageFinished;
    /** The screen's title, which configureToolbar sets. */
    public String title;

    public abstract int getLayoutResId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!handleBackPressed()) {
                    finish();
                }
            }
        });
        readIntentExtras(getIntent());
        configureToolbar();
        // A screen that closed itself while reading its extras (nothing to load, or its launch failed) goes no further.
        if (!isFinishing()) {
            configureWebView();
        }
    }

    /** The screen reads its own extras. */
    public void readIntentExtras(Intent intent) {
    }

    /** Sets the screen's toolbar up: its title. */
    public void configureToolbar() {
        if (title != null) {
            setTitle(title);
        }
    }

    /** The toolbar's state; the screens here have no toolbar of their own. */
    public void setToolbarState(int state) {
    }

    /** Whether the SDK's pop-ups may interrupt the screen. */
    public boolean allowPopUpInterruptions() {
        return true;
    }

    /** Sets up the web view and loads pageUrl (posting ssoPostData when there is some). */
    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView() {
        webView = findViewById(R.id.wp_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return TitledWebViewActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                TitledWebViewActivity.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                TitledWebViewActivity.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                TitledWebViewActivity.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                TitledWebViewActivity.this.onReceivedHttpError(view, request, errorResponse);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                TitledWebViewActivity.this.onProgressChanged(view, newProgress);
            }
        });
        if (pageUrl == null || pageUrl.isEmpty()) {
            return;
        }
        if (ssoPostData != null && !ssoPostData.isEmpty()) {
            webView.postUrl(pageUrl, ssoPostData.getBytes(StandardCharsets.UTF_8));
        } else {
            webView.loadUrl(pageUrl);
        }
    }

    /** A link to a host that is not allowed is opened outside the screen. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String host = Uri.parse(url).getHost();
        if (host == null || allowedHosts == null) {
            return false;
        }
        for (String allowed : allowedHosts) {
            if (allowed.equalsIgnoreCase(host)) {
                return false;
            }
        }
        return handleExternalUrl(url);
    }

    /** Opens [url] in the browser; false when it is no web address. */
    public boolean handleExternalUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        WebUtil.launchBrowser(this, url);
        return true;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
        pageFinished = true;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        onPageLoadFailed();
    }

    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    public void onPageLoadFailed() {
        showError(true, new WebError(), true);
    }

    /** A failed portal request: the server error toast, and the screen closes when [finish]. */
    public void handleWebError(WebError error, boolean finish) {
        showError(true, error, finish);
    }

    public void showError(boolean show, WebError error, boolean finish) {
        if (show) {
            Toast.makeText(this, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        }
        if (finish) {
            finish();
        }
    }

    /** The user declined a download that the page offered. */
    public void onDownloadDeclined() {
    }

    /** True when the screen took the back press; else the screen closes. */
    public boolean handleBackPressed() {
        return false;
    }

    public boolean isOptionsMenuEnabled() {
        return true;
    }

    public boolean supportsH2GLaunchContext() {
        return false;
    }

    public void onContinueLaterSelected() {
        finish();
    }

    public void onCloseSelected() {
        finish();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }
}
