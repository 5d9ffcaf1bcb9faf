// Stand-in for the patient-portal SDK: the fragment that shows a portal page in a WebView and reports
// its page, error and window events to its MyChartWebViewFragmentManager. A link out of the portal (another
// web site) is not opened in the page: the SDK's leave-the-app prompt (ExternalJumpPromptActivity) asks first. A link
// to another portal screen ("epichttp://...") goes to the manager as a deep link of the SDK's deep-link component.
package com.brivitra.patientengagement.core.mychartweb;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;

import epic.mychart.android.library.springboard.ExternalJumpPromptActivity;

import java.util.Objects;

public class MyChartWebViewFragment extends Fragment {
    /** Argument keys: the page's MyChartWebArgs, and whether it was opened from a deep link into another organization. */
    public static final String ARG_WEB_ARGS = "MyChartWebViewFragment.webArgs";
    public static final String ARG_FROM_H2G_DEEP_LINK = "MyChartWebViewFragment.fromH2GDeepLink";
    private static final String ARG_URL = "MyChartWebViewFragment.url";
    private static final String EPIC_HTTP_SCHEME = "epichttp";

    /** The fragment that shows the portal page at [url] for the page's args. */
    public static MyChartWebViewFragment newInstance(MyChartWebArgs args, String url) {
        MyChartWebViewFragment fragment = new MyChartWebViewFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_WEB_ARGS, args);
        arguments.putString(ARG_URL, url);
        fragment.setArguments(arguments);
        return fragment;
    }

    private MyChartWebViewFragmentManager _manager = new MyChartWebViewFragmentManager();
    private WebView _webView;
    private ProgressBar _loadingView;

    /** Replaces the manager that handles this fragment's events. */
    public void setOverrideManager(MyChartWebViewFragmentManager manager) {
        _manager = manager;
        _manager.setArgs(getArguments());
    }

    public MyChartWebArgs getArgs() {
        Bundle arguments = getArguments();
        return arguments == null ? null : arguments.getParcelable(ARG_WEB_ARGS);
    }

    /** The organization the page belongs to, taken from the args. */
    public PEOrganizationInfo getOrganization() {
        MyChartWebArgs args = getArgs();
        return args == null ? null : args.getOrganization();
    }

    public boolean isFromH2GDeepLink() {
        Bundle arguments = getArguments();
        return arguments != null && arguments.getBoolean(ARG_FROM_H2G_DEEP_LINK, false);
    }

    /** The WebView, null while the fragment has no view. */
    @Nullable
    public WebView getWebView() {
        return _webView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        _webView = new WebView(inflater.getContext());
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                _manager.onPageStarted(MyChartWebViewFragment.this, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                _manager.onPageFinished(MyChartWebViewFragment.this);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (_manager.shouldOverrideAllowedPageLoad(MyChartWebViewFragment.this, request.getUrl(), request.isForMainFrame())) {
                    return true;
                }
                if (EPIC_HTTP_SCHEME.equalsIgnoreCase(request.getUrl().getScheme())) {
                    IDeepLinkComponentAPI deepLinks = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
                    if (deepLinks != null) {
                        _manager.onEpicHttpRequest(MyChartWebViewFragment.this, deepLinks.constructDeepLinkFromUri(request.getUrl()), getOrganization());
                    }
                    return true;
                }
                if (request.isForMainFrame() && leavesThePortal(request.getUrl())) {
                    startActivity(ExternalJumpPromptActivity.Companion.createIntent(requireContext(), request.getUrl().toString()));
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only a failed page counts as a portal error, not a failed image or script.
                if (request.isForMainFrame()) {
                    _manager.onMyChartError(MyChartWebViewFragment.this);
                }
            }
        });
        _webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                _manager.onCloseWindow(MyChartWebViewFragment.this);
            }
        });
        root.addView(_webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        _loadingView = new ProgressBar(inflater.getContext());
        _loadingView.setVisibility(View.GONE);
        root.addView(_loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        _manager.onCreateView(this);
        Bundle arguments = getArguments();
        if (arguments != null && arguments.getString(ARG_URL) != null) {
            _webView.loadUrl(arguments.getString(ARG_URL));
        }
        return root;
    }

    /** A web address of another site than the portal page's (scheme, host and port). */
    private boolean leavesThePortal(Uri uri) {
        Bundle arguments = getArguments();
        Uri portal = arguments == null || arguments.getString(ARG_URL) == null ? null : Uri.parse(arguments.getString(ARG_URL));
        String scheme = uri.getScheme();
        return portal != null && ("http".equals(scheme) || "https".equals(scheme))
            && !(scheme.equals(portal.getScheme()) && Objects.equals(uri.getHost(), portal.getHost()) && uri.getPort() == portal.getPort());
    }

    /** Asks whether to leave the app for a web site outside the portal: leave, stay, or the dialog cancelled. */
    public static void promptUserWithLaunchOutsideAlert(Context context, DialogInterface.OnClickListener onLeave,
                                                        DialogInterface.OnClickListener onStay, DialogInterface.OnCancelListener onCancel) {
        new AlertDialog.Builder(context)
            .setTitle("Leave the app?")
            .setMessage("This link opens a web site outside the patient portal, in your browser.")
            .setPositiveButton("Leave", onLeave)
            .setNegativeButton("Stay", onStay)
            .setOnCancelListener(onCancel)
            .show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _webView = null;
        _loadingView = null;
    }

    public void showLoadingView() {
        if (_loadingView != null) {
            _loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoadingView() {
        if (_loadingView != null) {
            _loadingView.setVisibility(View.GONE);
        }
    }

    /** This stand-in shows no navigation buttons over the page, so there is nothing to reset. */
    public void resetButtonVisibility() {
    }

    /** Ends the page's web session (its session cookies) and removes this fragment. */
    public void logoutAndClose() {
        CookieManager.getInstance().removeSessionCookies(null);
        if (isAdded() && !getParentFragmentManager().isStateSaved()) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
