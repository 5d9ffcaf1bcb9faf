// Stand-in for the patient-portal SDK: the fragment that shows a portal page in a WebView and reports
// its page, error and window events to its MyChartWebViewFragmentManager. A link out of the portal (another
// web site) is not opened in the page: the SDK's leave-the-app prompt (ExternalJumpPromptActivity) asks first. Its
// chrome client is the SDK's MyChartChromeClient (a page's file upload, location prompt and leave-page prompt). A link
// to another portal screen ("epichttp://...") goes to the manager as a deep link of the SDK's deep-link component.
package com.brivitra.patientengagement.core.mychartweb;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import epic.mychart.android.library.springboard.ExternalJumpPromptActivity;

import java.util.ArrayList;
import java.util.Objects;

public class MyChartWebViewFragment extends Fragment implements FileUtil.FileChooserTypeSelectionListener {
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

    /** The fragment that shows one address directly, in the signed-in user's context. */
    public static MyChartWebViewFragment newInstance(DirectUrlArgs args) {
        return newInstance(new MyChartWebArgs(ContextProvider.get().getContext(null, null), null, null, new ArrayList<>()), args.getUrl());
    }

    /** The address this fragment shows. */
    public String getUrl() {
        return requireArguments().getString(ARG_URL);
    }

    private MyChartWebViewFragmentManager _manager = new MyChartWebViewFragmentManager();
    private MyChartChromeClient<MyChartWebViewFragment> _chromeClient;
    private FileChooserType _uploadType;
    private final ActivityResultLauncher<Intent> _uploadLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(), result -> {
            _chromeClient.onFileUploadActivityFinished(result, _uploadType);
            _uploadType = null;
        });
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
        _chromeClient = new MyChartChromeClient<MyChartWebViewFragment>(this) {
            @Override
            public void onCloseWindow(WebView window) {
                _manager.onCloseWindow(MyChartWebViewFragment.this);
            }
        };
        _webView.setWebChromeClient(_chromeClient);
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

    /** The user's choice for a page's file upload (MyChartChromeClient asked): the upload's picker opens. */
    @Override
    public void onUserChoseType(@NonNull FileChooserType type) {
        Intent intent = _chromeClient.getUploadIntent(type);
        if (intent == null) {
            return;
        }
        _uploadType = type;
        _uploadLauncher.launch(intent);
    }

    @Override
    public void onUserCanceledTypeSelection() {
        _chromeClient.cancelUpload();
    }

    /** The camera permission for taking a photo or video to upload (the request code is the choice's value). */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FileChooserType type = FileChooserType.fromValue(requestCode);
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (type == null) {
            return;
        }
        if (granted) {
            onUserChoseType(type);
        } else {
            onUserCanceledTypeSelection();
        }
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
