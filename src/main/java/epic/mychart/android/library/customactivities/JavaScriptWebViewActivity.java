/*
 * Runs a web workflow inside a WebView, exposing a JavaScript bridge as window.Android and
 * steering the page's own back, cancel, continue-later and logout buttons by injecting scripts. A
 * launch starts in startSession, which waits for the web session queue and then either asks an
 * active session for a redirect URL or requests a login token. Either path ends in setUpWebView,
 * which records the URL and allowed hosts and calls prepareWebViewLaunch; that listener runs
 * onWebSessionReady to build the bridge. The WebView callbacks keep hasPageLoaded, isLogoutPage,
 * the timeout and loader timers and the session host in step. Back and close actions chain through
 * the bridge's single page listener, so each check script's found or not-found result picks the
 * next step.
 */
package epic.mychart.android.library.customactivities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier;
import com.brivitra.patientengagement.core.mychartweb.DirectUrlArgs;
import com.brivitra.patientengagement.core.mychartweb.FileDownloadArgs;
import com.brivitra.patientengagement.core.mychartweb.GetMyChartUrlResponse;
import com.brivitra.patientengagement.core.mychartweb.IGooglePayListener;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.IWebSessionEventListener;
import com.brivitra.patientengagement.core.mychartweb.WebSessionManager;
import com.brivitra.patientengagement.core.mychartweb.WebSessionWebServiceAPIHelper;
import com.brivitra.patientengagement.core.session.ContextProvider;
import com.brivitra.patientengagement.core.session.OrganizationContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.DeviceUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.core.webservice.IWebService;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;
import com.google.android.material.appbar.AppBarLayout;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customobjects.WebError;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.JsonUtil;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.UrlUtil;
import epic.mychart.android.library.utilities.AppConfigUtil;
import epic.mychart.android.library.webapp.GetLoginTokenResponse;
import epic.mychart.android.library.webapp.Parameter;
import epic.mychart.android.library.webapp.SessionHelper;
import epic.mychart.android.library.webapp.WebAppBridge;
import epic.mychart.android.library.webapp.WebAppService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class JavaScriptWebViewActivity extends TitledWebViewActivity implements WebAppBridge.WebAppJsListener {

    /**
     * Created in onWebSessionReady, so it is null until the web session is ready; logout checks
     * for null, but the step, popup, cancel and continue-later methods call it directly.
     */
    public WebAppBridge webAppBridge;
    /**
     * Set on every finished page, even one later rejected by isPageAllowed, and cleared by
     * markWorkflowComplete; while false, back, continue-later and close simply finish the
     * activity.
     */
    public boolean hasPageLoaded = false;
    /**
     * Full URL of the last navigation whose moworkflow parameter was start.
     */
    public String workflowStartUrl;
    /**
     * Set when a back, continue-later or close action begins and reset when an allowed page
     * finishes loading.
     */
    public boolean isClosingWorkflow = false;
    /**
     * Set from isLogoutUrl on each navigation; once true, onPageFinished hides the view and
     * finishes, and the next navigation not overridden finishes too.
     */
    public boolean isLogoutPage = false;
    /**
     * Toggled only in workflow mode 2, depending on whether the page shows a continue-later
     * button; read back through isOptionsMenuEnabled.
     */
    public boolean optionsMenuEnabled = true;
    /**
     * True while the download confirmation dialog is up, so onReceivedError ignores errors raised
     * during that time.
     */
    public boolean isDownloading = false;
    /**
     * Starts empty and is replaced by an h2g_org_id intent parameter, a login token response or
     * setUpWebView.
     */
    public OrganizationInfo organizationInfo = new OrganizationInfo();
    /**
     * Lets only the first back or continue-later press through, via getAndSet(true); loadJs and
     * goBackOrExit clear it so the next press is handled again.
     */
    public final AtomicBoolean backPressPending = new AtomicBoolean(false);
    /**
     * Looked up in onWebSessionReady; onOffsetChanged adjusts its bottom margin only once it is
     * set.
     */
    public RelativeLayout webViewContainer;
    private LinearLayout orgInfoView;
    private ImageView orgIconView;
    private TextView orgNameView;

    /**
     * Armed for 20 seconds on each page start and cancelled when the page finishes or the activity
     * is destroyed.
     */
    private Timer pageTimeoutTimer = null;
    /**
     * Delays showing the loader by one second, so pages that reach 100% progress sooner never show
     * it; null means no delay is pending.
     */
    private Timer progressTimer = null;
    public View loadingContainer;
    /**
     * True when the launch reused an active, non-H2G session. In that case logout just finishes,
     * and onDestroy notifies SessionHelper instead of clearing cookies.
     */
    private boolean finishOnExit = false;
    /**
     * Scheme and host of the first allowed page that finished loading, with no port; used to clear
     * cookies on destroy.
     */
    private String sessionHost;
    /**
     * Set when loading a redirect URL from an existing session. If a login response URL then
     * arrives, the login token request runs once and the flag is cleared.
     */
    private boolean awaitingLoginToken;
    /**
     * Stored when the session queue completes and cleared once the login token request is issued;
     * launchLoginRequest treats null as a server error.
     */
    private LaunchRequest pendingLaunchRequest;
    /**
     * Listener most recently registered by startSession.
     */
    private IWebSessionEventListener launchListener;
    /**
     * Listener most recently registered by prepareWebViewLaunch.
     */
    private IWebSessionEventListener prepareListener;

    /**
     * Evaluates to 1 when some visible previousstep button does not have display none, and to 0
     * otherwise or when jQuery throws; previousStep hands the value to Android.findElement.
     */
    public final String previousStepCheckJs =
            "(function(){" +
                    "try{" +
                    "var n=0;" +
                    "$('.button.previousstep').filter(':visible').each(function(){" +
                    "if($(this).css('display')!=='none'){" +
                    "n=1;" +
                    "return;" +
                    "}" +
                    "});" +
                    "return n;" +
                    "}catch(err){" +
                    "return 0;" +
                    "}" +
                    "})()";
    /**
     * Clicks the first visible previousstep button that is not display none; returning false from
     * the each callback stops jQuery after that one click. Any error asks the bridge to close the
     * window.
     */
    public final String clickPreviousStepJs =
            "try{" +
                    "$('.button.previousstep').filter(':visible').each(function(){" +
                    "if($(this).css('display')==='none'){" +
                    "return;" +
                    "}" +
                    "$(this).click();" +
                    "return false;" +
                    "});" +
                    "}catch(err){" +
                    "Android.closeWindow();" +
                    "}";
    /**
     * Number of cancel-workflow buttons, for example 0 when the page has none; read through
     * getCancelWorkflowCheckScript so a subclass can substitute it.
     */
    public final String cancelWorkflowCheckJs = "document.getElementsByClassName('button cancelworkflow').length";
    /**
     * Clicks the first cancel button. With no button, indexing [0] yields undefined, the click
     * throws and the catch calls Android.closeWindow.
     */
    public final String clickCancelWorkflowJs = "try{document.getElementsByClassName('button cancelworkflow')[0].click();}catch(err){Android.closeWindow();}";
    public final String continueLaterCheckJs = "document.getElementsByClassName('button continuelater').length";
    public final String clickContinueLaterJs = "try{document.getElementsByClassName('button continuelater')[0].click();}catch(err){Android.closeWindow();}";
    /**
     * Counts elements with class Popup; closePopups uses the count to choose between clicking
     * overlays and previousStep.
     */
    public final String popupCheckJs = "document.getElementsByClassName('Popup').length";
    /**
     * Clicks every visible lightbox overlay, one per matched element.
     */
    public final String clickLightboxOverlaysJs = "try{$(\".lightbox_overlay:visible\").each(function(index){$(this).click();});}catch(err){Android.closeWindow();}";
    /**
     * logout runs this first, then passes the return value of logoutJs to Android.getUriPath. If
     * makeLink throws here, the window is closed and the second, unguarded call throws as well.
     */
    public final String logoutTryJs = "try{makeLink('Home/Logout?skipCommunityLogout=1');}catch(err){Android.closeWindow();}";
    public final String logoutJs = "makeLink('Home/Logout?skipCommunityLogout=1')";
    /**
     * Fires the page's jQuery mobile_back event; used only after hasMobileBackHandlerJs reports a
     * handler.
     */
    public final String triggerMobileBackJs = "$afe.jq(window).trigger(\"mobile_back\");";
    /**
     * Returns the string true only when jQuery's internal event data for window holds mobile_back
     * handlers; otherwise the function returns undefined.
     */
    public final String hasMobileBackHandlerJs = "(function(){if($._data(window, \"events\") && $._data(window, \"events\")['mobile_back']) {return \"true\"}})();";
    public final String hasMobileBackFunctionJs = "(function(){if(window.EpicPx && window.EpicPx.MobileIntegration && window.EpicPx.MobileIntegration.onMobileBack) { return true } return false})();";
    public final String callMobileBackJs = "window.EpicPx.MobileIntegration.onMobileBack()";

    /**
     * Pushes a supported entry onto the page's wallet list only when that list exists. The catch
     * returns the error text, which is legal only because enableDigitalWallet wraps this in a
     * function.
     */
    private final String enableDigitalWalletJs = "try {" +
            "if ($$WP && $$WP.Payments && $$WP.Payments.MobileSupportedDigitalWallets != null) {" +
            "$$WP.Payments.MobileSupportedDigitalWallets.push({digitalWallet: 2, isSupported: true});" +
            "}} catch(err) { return String(err); }";
    /**
     * Same as enableDigitalWalletJs, but the pushed entry has isSupported set to false.
     */
    private final String disableDigitalWalletJs = "try {" +
            "if ($$WP && $$WP.Payments && $$WP.Payments.MobileSupportedDigitalWallets != null) {" +
            "$$WP.Payments.MobileSupportedDigitalWallets.push({digitalWallet: 2, isSupported: false});" +
            "}} catch(err) { return String(err); }";

    @Override
    public int getLayoutResId() {
        // This layout includes the Loading_Container that configureWebView looks up.
        return R.layout.wp_web_view_with_loader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // SessionHelper learns of the creation, with this screen's session type, before the
        // parent's onCreate setup runs.
        SessionHelper.onActivityCreated(this, getSessionType());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The timers are cancelled after the parent teardown so pending TimerTasks cannot post
        // loader or failure work to a destroyed activity.
        super.onDestroy();
        if (pageTimeoutTimer != null) {
            pageTimeoutTimer.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        // A reused session stays alive and SessionHelper gets the last pageUrl; otherwise this
        // screen's session cookies are dropped.
        if (!finishOnExit) {
            clearSessionCookies();
        } else {
            SessionHelper.onActivityDestroyed(getApplicationContext(), getSessionType(), pageUrl);
        }

        // When a home page component is registered, its feed is marked invalid on every destroy.
        IHomePageComponentAPI api = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.HomePage, IHomePageComponentAPI.class);
        if (api != null) {
            api.notifyFeedInvalidated(this);
        }
    }

    @Override
    public void onResume() {
        // Returning to this screen resets the shared custom-tabs flag.
        if (DeviceUtil.getCustomTabsOpened()) {
            DeviceUtil.setCustomtabsOpened(false);
        }
        super.onResume();
    }

    /**
     * Clear session cookies for the given session host
     */
    private void clearSessionCookies() {
        // sessionHost is null if no allowed page ever finished loading; it is passed on unchanged.
        UrlUtil.clearCookies(sessionHost, true);
    }

    @Override
    public void readIntentExtras(Intent intent) {
        super.readIntentExtras(intent);
        // Takes the first h2g_org_id parameter, matched case-insensitively, and builds the
        // organization from its value with an empty name and a true flag; later matches are
        // ignored.
        if (intent.hasExtra("queryparameters")) {
            List<Parameter> queryParams = intent.getParcelableArrayListExtra("queryparameters");
            if (queryParams != null && !queryParams.isEmpty()) {
                for (Parameter param : queryParams) {
                    if ("h2g_org_id".equalsIgnoreCase(param.getName())) {
                        organizationInfo = new OrganizationInfo(param.getValue(), "", true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Hook for subclasses: when it returns false, onWebSessionReady installs no download listener
     * and leaves bridge downloads disabled.
     */
    public boolean shouldUseDownloadListener() {
        return true;
    }

    /**
     * Sets the activity title on the UI thread.
     */
    @Override
    public void onTitleReceived(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JavaScriptWebViewActivity.this.setTitle(title);
            }
        });
    }

    @SuppressLint("NewApi")
    public void showWebView(boolean shouldShow) {
        if (webView.getVisibility() != View.VISIBLE) {
            webView.setVisibility(View.VISIBLE);
        }
        webView.setAlpha(shouldShow ? 1f : .5f);
    }

    /**
     * Shows the loader over the dimmed web view, or hides it.
     */
    public void setLoading(boolean loading) {
        loadingContainer.setVisibility(loading ? View.VISIBLE : View.GONE);
        showWebView(!loading);
    }

    public void onLogoutRequested() {
        logout();
    }

    /**
     * The error listener installed here makes the bridge's close callback finish the activity and
     * its URI path callback load that path on the current page's origin.
     */
    public void logout() {
        if (webAppBridge != null) {
            webAppBridge.setErrorListener(new WebAppBridge.WebAppErrorListener() {
                @Override
                public void onClose() {
                    JavaScriptWebViewActivity.this.finish();
                }

                @Override
                public void onUriPath(String response) {
                    // For example, a page served on port 8443 with a returned path of /bye.asp
                    // loads scheme, host and /bye.asp, without the port.
                    Uri pageUri = Uri.parse(pageUrl);
                    //dont include port
                    loadJs(pageUri.getScheme() + "://" + pageUri.getHost() + response);
                }
            });
        }
        // A reused session is left signed in: the activity just finishes and no logout script
        // runs.
        if (finishOnExit) {
            finish();
        } else {
            loadJs("javascript:(function(){" +
                    logoutTryJs +
                    "Android.getUriPath(" +
                    logoutJs +
                    ");" +
                    "})()");
        }
    }

    /**
     * Enables Google Pay as an available digital wallet for Mobile Web payments
     */
    public void enableDigitalWallet() {
        // Wrapping the snippet in an immediately invoked function makes its catch-return valid,
        // and loadJs runs it as a javascript: URL.
        loadJs("javascript:(function(){" +
                enableDigitalWalletJs +
                "})()");
    }

    /**
     * Disables Google Pay as an available digital wallet for Mobile Web payments
     */
    public void disableDigitalWallet() {
        loadJs("javascript:(function(){" +
                disableDigitalWalletJs +
                "})()");
    }

    /**
     * Lets the page handle the back action if it registered a mobile_back handler, otherwise navigates back.
     */
    public void triggerMobileBack() {
        // evaluateJavascript must run on the UI thread. Its callback receives the JSON-encoded
        // result, so a handler shows up as the quoted string "true" and anything else, such as
        // null, falls through to goBackOrExit.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(hasMobileBackHandlerJs, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (!StringUtil.isNullOrEmpty(value) && value.equals("\"true\"")) {
                            loadJs("javascript:(function(){" +
                                    triggerMobileBackJs +
                                    "})()");
                        } else {
                            goBackOrExit();
                        }
                    }
                });
            }
        });
    }

    /**
     * History back clears the pending flag right away. With no history, control moves to
     * previousStep, which in turn falls back to cancelWorkflow and then to logout.
     */
    public void goBackOrExit() {
        if (webView.canGoBack()) {
            webView.goBack();
            backPressPending.set(false);
        } else {
            previousStep();
        }
    }

    //This is needed to handle downloads from WebView while keeping the org info
    public DownloadListener createDownloadListener() {
        // Only downloads on the same host as pageUrl, compared case-insensitively, get a
        // confirmation dialog; other hosts and customer-service mode links are ignored here.
        return new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimeType,
                                        long contentLength) {
                if (url == null) return;
                Uri downloadUri = Uri.parse(url);
                if (downloadUri == null) return;
                //dont handle download if the download is for customer service requests
                String mode = downloadUri.getQueryParameter("mode");

                // A missing mode parameter is null, and equalsIgnoreCase(null) is false, so such
                // downloads continue.
                if (DeepLinkFeatureIdentifier.CUSTOMER_SERVICE.getFeatureString().equalsIgnoreCase(mode)) {
                    return;
                }
                String downloadHost = downloadUri.getHost();
                if (!StringUtil.isNullOrEmpty(downloadHost)) {
                    if (downloadHost.equalsIgnoreCase(Uri.parse(pageUrl).getHost())) {
                        // Set before the dialog shows so WebView errors raised by the download
                        // navigation are ignored until the dialog is dismissed.
                        isDownloading = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(JavaScriptWebViewActivity.this);
                        final FileDownloadArgs args = new FileDownloadArgs(downloadUri, userAgent, contentDisposition, mimeType, contentLength);
                        // The organization context is captured when the dialog is built, not when
                        // Yes is tapped.
                        final OrganizationContext context = ContextProvider.get().getContext();
                        builder.setMessage(getString(R.string.wp_webview_download_prompt))
                                .setPositiveButton(getString(R.string.wp_generic_yes), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        DownloadManager.Request request = args.getDownloadRequest(JavaScriptWebViewActivity.this, context);
                                        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                                        downloadManager.enqueue(request);
                                        Toast.makeText(JavaScriptWebViewActivity.this, getString(R.string.wp_webview_downloading_toast), Toast.LENGTH_SHORT).show();
                                    }
                                })
                                .setNegativeButton(getString(R.string.wp_generic_no), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onDownloadDeclined();
                                    }
                                })
                                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // Runs after Yes, No or any other dismissal, so the flag
                                        // is always cleared.
                                        isDownloading = false;
                                    }
                                });
                        builder.show();
                    }
                }
            }
        };
    }

    public int getSessionType() {
        // Compared with the active session type in isSessionReusable and passed to SessionHelper
        // on create and destroy.
        return AppConfigUtil.getSessionType();
    }

    /**
     * The index of the patient whose record the screen shows: the current patient.
     */
    public int getPatientIndex() {
        return AppConfigUtil.getCurrentPatientIndex();
    }

    public void registerStepListener() {
        // Only workflow mode 2 tracks the continue-later button. This replaces the bridge's page
        // listener after every allowed page load, and the menu is refreshed only when the enabled
        // state actually changes.
        if (workflowMode == 2) {
            webAppBridge.setPageListener(new WebAppBridge.WebAppPageListener() {
                @Override
                public void onElementFound() {
                    if (!optionsMenuEnabled) {
                        optionsMenuEnabled = true;
                        refreshOptionsMenu();
                    }
                }

                @Override
                public void onElementNotFound() {
                    if (optionsMenuEnabled) {
                        optionsMenuEnabled = false;
                        refreshOptionsMenu();
                    }
                }
            });
            loadJs("javascript:(function(){Android.findElement(" + getContinueLaterCheckScript() + ");})()");
        }
    }

    public void refreshOptionsMenu() {
        // Makes the framework rebuild the options menu, which then reads isOptionsMenuEnabled.
        invalidateOptionsMenu();
    }

    /**
     * Configures the WebViewer and an web session if needed.
     */
    @Override
    public void configureWebView() {
        // Looked up here, before the session is ready, because onProgressChanged reads it; the
        // parent WebView setup itself is deferred to onWebSessionReady.
        loadingContainer = findViewById(R.id.Loading_Container);
        prepareWebViewLaunch();
    }

    /**
     * Prepares the web session for a web view launch. Once the session is ready, the listener will
     * call onWebSessionReady, which will actually get the WebView loaded.
     */
    public final void prepareWebViewLaunch() {
        // The success flag is ignored, so setup proceeds even after a failed web setup. This is
        // reached from both configureWebView and setUpWebView, so onWebSessionReady can run more
        // than once, each run building a new bridge.
        WebSessionManager.addWebSessionQueueCompleteListener(prepareListener = new IWebSessionEventListener() {
            @Override
            public void onWebSessionReady(boolean isWebSetUpSuccessful) {
                JavaScriptWebViewActivity.this.onWebSessionReady();
            }
        });
    }

    /**
     * Called when the web session is ready. Sets up the web view and its JavaScript bridge.
     */
    @SuppressLint("AddJavascriptInterface")
    public void onWebSessionReady() {
        // Runs the parent's WebView setup that configureWebView skipped.
        super.configureWebView();
        updateOrgInfoView();
        webViewContainer = (RelativeLayout) findViewById(R.id.wp_web_view_container);

        // If no allowed hosts were provided, the list is seeded with pageUrl's host alone; it
        // stays null when pageUrl has no host.
        if (allowedHosts == null) {
            Uri hostUri = Uri.parse(pageUrl);
            if (hostUri != null && !StringUtil.isNullOrEmpty(hostUri.getHost())) {
                allowedHosts = new ArrayList<>();
                allowedHosts.add(hostUri.getHost());
            }
        }

        webAppBridge = new WebAppBridge(this);
        if (shouldUseDownloadListener()) {
            webView.setDownloadListener(createDownloadListener());
            webAppBridge.setDownloadEnabled(true);
        }

        webAppBridge.setGooglePayListener(new IGooglePayListener() {
            @Override
            public void onGooglePayCheckComplete(boolean available) {
                if (available) {
                    enableDigitalWallet();
                } else {
                    disableDigitalWallet();
                }
            }
        });

        webAppBridge.setJsListener(this);
        // Every injected script reaches the activity through this name, for example
        // Android.findElement and Android.closeWindow.
        webView.addJavascriptInterface(webAppBridge, "Android");
    }

    public void closePopups() {
        // When popups exist, the visible lightbox overlays are clicked; otherwise the back chain
        // starting at previousStep runs.
        webAppBridge.setPageListener(new WebAppBridge.WebAppPageListener() {
            @Override
            public void onElementFound() {
                loadJs("javascript:(function(){" +
                        clickLightboxOverlaysJs +
                        "})()");
            }

            @Override
            public void onElementNotFound() {
                previousStep();
            }
        });
        loadJs("javascript:(function(){Android.findElement(" + popupCheckJs + ");})()");
    }

    @Override
    public boolean handleBackPressed() {
        // Before any page finishes, back just closes the screen. After that, only the first press
        // of a burst reaches the page, and the method always returns true so the press is
        // consumed.
        if (!hasPageLoaded) {
            finish();
        } else {
            if (!backPressPending.getAndSet(true)) {
                isClosingWorkflow = true;
                triggerMobileBack();
            }
        }
        return true;
    }

    public void finishWithResult(boolean success) {
        // Records the result only; the activity is not finished here.
        setActivityResult(success, null);
    }

    public void cancelWorkflow() {
        // A cancel button found on the page is clicked through the overridable script. If none
        // exists, logout runs on the UI thread, because bridge callbacks can arrive on another
        // thread.
        webAppBridge.setPageListener(new WebAppBridge.WebAppPageListener() {
            @Override
            public void onElementFound() {
                loadJs("javascript:(function(){" +
                        getCancelWorkflowScript() +
                        "})()");
            }

            @Override
            public void onElementNotFound() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onLogoutRequested();
                    }
                });
            }
        });
        loadJs("javascript:(function(){Android.findElement(" + getCancelWorkflowCheckScript() + ");})()");
    }

    @Override
    public boolean supportsH2GLaunchContext() {
        return true;
    }


    public void continueLater() {
        // Clicks continue-later when the page has the button; otherwise logout runs on the UI
        // thread.
        webAppBridge.setPageListener(new WebAppBridge.WebAppPageListener() {
            @Override
            public void onElementFound() {
                loadJs("javascript:(function(){" +
                        clickContinueLaterJs +
                        "})()");
            }

            @Override
            public void onElementNotFound() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        logout();
                    }
                });
            }
        });
        loadJs("javascript:(function(){Android.findElement(" + continueLaterCheckJs + ");})()");
    }

    public void previousStep() {
        // Clicks the page's previous-step button when one is visible; otherwise cancelWorkflow is
        // tried next.
        webAppBridge.setPageListener(new WebAppBridge.WebAppPageListener() {
            @Override
            public void onElementFound() {
                loadJs("javascript:(function(){" +
                        clickPreviousStepJs +
                        "})()");
            }

            @Override
            public void onElementNotFound() {
                cancelWorkflow();
            }
        });
        loadJs("javascript:(function(){Android.findElement(" + previousStepCheckJs + ");})()");
    }

    @Override
    public void setTitle(CharSequence title) {
        // Every title, including ones arriving through onTitleReceived, passes through
        // StringUtil.sanitize.
        super.setTitle(StringUtil.sanitize(title.toString()));
    }

    // Opens provider bio links in a separate web view fragment
    public boolean handleProviderBioUrl(String url) {
        // Applies only to http or https URLs whose providerbio value is exactly the lowercase
        // string true. For example, a query of id=5&providerbio=true becomes id=5. The method
        // returns true only when it opened the new screen itself, not when handleExternalUrl took
        // the URL.
        Uri parsedUri = Uri.parse(url);
        if (parsedUri == null) {
            return false;
        }
        String scheme = parsedUri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            return false;
        }
        if ("true".equals(parsedUri.getQueryParameter("providerbio"))) {
            url = UrlUtil.removeQueryParameter(parsedUri, "providerbio", "true").toString();
            if (!handleExternalUrl(url)) {
                MyChartWebViewFragment webViewFragment = MyChartWebViewFragment.newInstance(new DirectUrlArgs(url, allowedHosts, WebUtil.getHostFromUrl(pageUrl), null));
                startActivity(ComponentActivity.makeIntent(getBaseContext(), webViewFragment));
                return true;
            }
        }
        return false;
    }

    public void handleMoWorkflow(String url) {
        // Called on navigations not overridden. The moworkflow value is matched
        // case-insensitively: complete resets hasPageLoaded, completeandclose logs out, start
        // records the URL, and any other value does nothing.
        Uri uri = Uri.parse(url);
        Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames.contains("moworkflow")) {
            String moworkflow = uri.getQueryParameter("moworkflow");
            if (moworkflow.equalsIgnoreCase("complete")) {
                markWorkflowComplete(uri);
            } else if (moworkflow.equalsIgnoreCase("completeandclose")) {
                markWorkflowCompleteAndClose(uri);
            } else if (moworkflow.equalsIgnoreCase("start")) {
                String parsedUriString = uri.toString();
                workflowStartUrl = parsedUriString;
            }
        }

    }

    public boolean handleLoginUrl(String url) {
        // Only http or https login response URLs are taken over. Returning true stops the WebView
        // from loading them; everything else returns false so other handlers run.
        Uri parsedUri = Uri.parse(url);
        if (parsedUri == null) {
            return false;
        }
        String scheme = parsedUri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            return false;
        }
        if (isLoginResponseUrl(parsedUri)) {
            // The flag is cleared before the request so a second login page triggers the error
            // path.
            if (awaitingLoginToken) {
                awaitingLoginToken = false;
                launchLoginRequest();
            } else {
                // Arriving at the login page without awaiting a login token is treated as a server error.
                Toast.makeText(JavaScriptWebViewActivity.this, getResources().getString(R.string.wp_generic_servererror), Toast.LENGTH_SHORT).show();
                finish();
            }
            return true;
        }
        return false;
    }

    private boolean isLoginResponseUrl(Uri url) {
        // Login and default.asp pages count only on pageUrl's host, compared case-insensitively.
        // An ErrorDuringLogin status counts on any host.
        if (pageUrl != null) {
            Uri fullHostUri = Uri.parse(pageUrl);
            if (fullHostUri != null && fullHostUri.getHost().equalsIgnoreCase(url.getHost())) {
                if (isLoginCompletionUrl(url) || isDefaultAspLoginUrl(url)) {
                    return true;
                }
            }
        }

        if (hasErrorStatus(url)) {
            return true;
        }
        return false;
    }

    /**
     * Whether the given URL is one that signifies that login is complete
     *
     * @param url The URL to check
     * @return True if this is a string that signifies login is complete. False if this is not the case
     */
    private boolean isLoginCompletionUrl(Uri url) {
        String path = url.getLastPathSegment();
        if (StringUtil.isNullOrEmpty(path)) {
            return false;
        }

        String token = url.getQueryParameter("token");
        String action = url.getQueryParameter("action");

        // For example, a last segment Login with no token and no logout action matches, while
        // action=logout or a non-blank token makes it false.
        return path.equalsIgnoreCase("login") && !"logout".equalsIgnoreCase(action) && StringUtils.isNullOrWhiteSpace(token);
    }

    private boolean isDefaultAspLoginUrl(Uri url) {
        String path = url.getLastPathSegment();
        if (StringUtil.isNullOrEmpty(path)) {
            return false;
        }

        String token = url.getQueryParameter("token");
        String action = url.getQueryParameter("action");

        // Same rules as isLoginCompletionUrl, for default.asp: a bare Default.asp matches, while
        // default.asp?token=abc does not.
        return path.equalsIgnoreCase("default.asp") && !"logout".equalsIgnoreCase(action) && StringUtils.isNullOrWhiteSpace(token);
    }

    private boolean hasErrorStatus(Uri url) {
        //checking to see if there is an error status
        List<String> values = url.getQueryParameters("status");
        if (values == null) {
            return false;
        }
        for (String value : values) {
            if (!StringUtils.isNullOrWhiteSpace(value) && "ErrorDuringLogin".equalsIgnoreCase(value)) {
                return true;
            }
        }

        return false;
    }

    public boolean isPageAllowed(String url) {
        Uri parsedUri = Uri.parse(url);
        // URLs with no last path segment are allowed. Rejected are err.asp, and default.asp with
        // neither mode nor action.
        String path = parsedUri.getLastPathSegment();
        if (StringUtil.isNullOrEmpty(path)) {
            return true;
        }
        String mode = parsedUri.getQueryParameter("mode");
        String action = parsedUri.getQueryParameter("action");

        // Error pages and the bare default page are not allowed
        if (path.equalsIgnoreCase("err.asp")) {
            return false;
        } else if (path.equalsIgnoreCase("default.asp") && mode == null && action == null) {
            return false;
        } else if (path.equalsIgnoreCase("inside.asp") && mode != null) {
            // Only the first comma-separated mode decides: Error,2 is rejected, while list,error
            // is allowed.
            String[] modes = mode.split(",");

            if (modes.length > 0 && modes[0].equalsIgnoreCase("error")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Loads the given URL or script in the web view on the UI thread.
     */
    public void loadJs(final String js) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.loadUrl(js);
                }
                // The pending back flag is cleared even when webView is null, so any scripted load
                // reopens back handling.
                backPressPending.set(false);
            }
        });
    }

    public boolean isLogoutUrl(String url) {
        Uri parsedUri = Uri.parse(url);
        // A last segment of bye.asp marks logout; otherwise the normalized full URL must contain
        // action=logout.
        String path = parsedUri.getLastPathSegment();
        if (StringUtil.isNullOrEmpty(path)) {
            return false;
        }
        if (path.equalsIgnoreCase("bye.asp")) {
            return true;
        } else {
            return StringUtil.normalize(url).contains("action=logout");
        }
    }

    /**
     * These three getters are hooks that let subclasses swap the cancel and continue-later scripts
     * used by cancelWorkflow and registerStepListener.
     */
    public String getCancelWorkflowScript() {
        return clickCancelWorkflowJs;
    }

    public String getCancelWorkflowCheckScript() {
        return cancelWorkflowCheckJs;
    }

    public String getContinueLaterCheckScript() {
        return continueLaterCheckJs;
    }

    /**
     * Overridden to update margin
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // AppBarLayout reports verticalOffset as 0 when expanded and negative while collapsing.
        // With a measured height of 168, the bottom margin is 168 when expanded and 0 when fully
        // collapsed, so the container's bottom stays on screen.
        super.onOffsetChanged(appBarLayout, verticalOffset);

        if (webViewContainer != null && appBarLayout != null) {
            ViewGroup.MarginLayoutParams webViewLayoutParams = (ViewGroup.MarginLayoutParams) webViewContainer.getLayoutParams();
            webViewLayoutParams.setMargins(0, 0, 0, appBarLayout.getMeasuredHeight() + verticalOffset);

            // The WebView's own margins are reset to 0 so only the container carries the offset.
            ViewGroup.MarginLayoutParams containerLayoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
            containerLayoutParams.setMargins(0, 0, 0, 0);
            webViewContainer.requestLayout();
        }
    }

    @Override
    public boolean isOptionsMenuEnabled() {
        return optionsMenuEnabled;
    }

    public boolean addAllowedHost(String url) {
        // Hosts are stored lowercase under Locale.US, so the result does not depend on the device
        // locale. Duplicates are appended again, and blank input returns false.
        if (StringUtils.isNullOrWhiteSpace(url)) {
            return false;
        }

        if (allowedHosts == null) {
            allowedHosts = new ArrayList<>();
        }

        allowedHosts.add(url.toLowerCase(Locale.US));

        return true;
    }

    public void markWorkflowComplete(Uri uri) {
        // With the flag cleared, back, continue-later and close finish immediately until another
        // page finishes loading.
        hasPageLoaded = false;
    }

    public void markWorkflowCompleteAndClose(Uri uri) {
        logout();
    }

    @Override
    public void onPageLoadFailed() {
        // This override adds a toast and a logout. The blank-URL and timeout paths call the
        // parent's version directly and skip both.
        Toast.makeText(JavaScriptWebViewActivity.this, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
        logout();
    }

    @Override
    public void onContinueLaterSelected() {
        // Guarded like back presses: only the first request runs until loadJs or goBackOrExit
        // clears the pending flag.
        if (!hasPageLoaded) {
            finish();
        } else {
            if (!backPressPending.getAndSet(true)) {
                isClosingWorkflow = true;
                continueLater();
            }
        }

    }

    @Override
    public void onCloseSelected() {
        // Unlike back and continue-later, close has no pending guard, so repeated taps each start
        // a logout.
        if (!hasPageLoaded) {
            finish();
        } else {
            isClosingWorkflow = true;
            logout();
        }
    }

    private void updateOrgInfoView() {
        // Views are looked up again on each call. The header is only ever made visible here; it is
        // never hidden again.
        orgInfoView = (LinearLayout) findViewById(R.id.webview_orgInfoView);
        orgIconView = (ImageView) findViewById(R.id.webview_orgIconView);
        orgNameView = (TextView) findViewById(R.id.webview_orgNameView);
        if (organizationInfo.shouldShowInfo()) {
            orgInfoView.setVisibility(View.VISIBLE);
            CommunityUtil.loadOrganizationLogo(this, organizationInfo, orgIconView);
            orgNameView.setText(organizationInfo.getName());
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        //before we set pageFinished we want to make sure we are not on the end session page
        //if we are on the end session page we want to close the webview
        if (pageTimeoutTimer != null) {
            pageTimeoutTimer.cancel();
        }

        // A blank URL goes to the parent's failure handling. A logout page closes the screen, and
        // any other page is marked loaded and then checked against isPageAllowed.
        if (StringUtils.isNullOrWhiteSpace(url)) {
            super.onPageLoadFailed();
        } else if (isLogoutPage) {
            webView.setVisibility(View.GONE);
            finish();
        } else {
            if (hasPageLoaded == false) {
                hasPageLoaded = true;
            }

            pageFinished = true;


            if (!isPageAllowed(url)) {
                onPageLoadFailed();
            } else {
                isClosingWorkflow = false;
                registerStepListener();

                if (StringUtil.isNullOrEmpty(sessionHost)) {
                    Uri uri = Uri.parse(url);
                    // For example, a page on port 8443 gives a sessionHost of scheme and host
                    // only; the value is set once and never replaced.
                    sessionHost = uri.getScheme() + "://" + uri.getHost(); //dont include port
                }
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Logout pages arm no timeout. Otherwise each page start replaces the previous timer, so
        // only the latest page's 20 000 ms window counts.
        if (!isLogoutPage) {
            if (pageTimeoutTimer != null) {
                pageTimeoutTimer.cancel();
            }
            // Treat the page as failed if it has not finished loading in time
            pageTimeoutTimer = new Timer();
            pageTimeoutTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    JavaScriptWebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Calling super reaches the parent's handler directly, skipping this
                            // class's toast-and-logout override.
                            JavaScriptWebViewActivity.super.onPageLoadFailed();
                        }
                    });
                }
            }, 20 * DateUtils.SECOND_IN_MILLIS);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100% the timer is cancelled and the loader hidden. Below 100% only the first update
        // schedules the loader, one second later, and the view is not clickable until loading
        // completes; a page done in 700 ms never shows the loader.
        if (newProgress == 100) {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if (loadingContainer.getVisibility() == View.VISIBLE) {
                loadingContainer.setVisibility(View.GONE);
                showWebView(true);
            }
            view.setClickable(true);
        } else if (progressTimer == null) {
            view.setClickable(false);
            progressTimer = new Timer();
            progressTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    JavaScriptWebViewActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JavaScriptWebViewActivity.this.showWebView(false);
                            JavaScriptWebViewActivity.this.loadingContainer.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }, DateUtils.SECOND_IN_MILLIS);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors during a download prompt are only logged. A failed host lookup shows the parent's
        // error view, and any other error counts as a failed page.
        if (isDownloading) {
            Log.d("JavaScriptWebView", "ReceivedError called while downloading:" + description);
            return;
        }
        if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
            showError(true, new WebError(), false);
        } else {
            onPageLoadFailed();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // WebView reports HTTP errors for subresources as well as the main page, so any failing
        // resource leads to the toast and logout.
        onPageLoadFailed();
    }

    public void setActivityResult(boolean success, Intent data) {
        // resultSuccess is the parent's field. Success maps to RESULT_OK and anything else to
        // RESULT_CANCELED, with the intent attached only when one is given.
        resultSuccess = success;
        int result = success ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        if (data == null) {
            setResult(result);
        } else {
            setResult(result, data);
        }
    }

    public void launchWebView(String url, List<Parameter> parameters, boolean useSsoPost) {
        // Delegates, passing getSessionType() as the context index.
        launchWebView(url, parameters, useSsoPost, getSessionType());
    }

    public void launchWebView(String url, List<Parameter> parameters, boolean useSsoPost, int contextIndex) {
        // A known organization id makes this an H2G launch; otherwise a normal launch goes out
        // with empty post data.
        if (organizationInfo != null && !StringUtil.isNullOrEmpty(organizationInfo.getOrganizationId())) {
            startSession(url, parameters, useSsoPost, contextIndex, true, organizationInfo.getOrganizationId());
        } else {
            startSession(url, parameters, useSsoPost, contextIndex, false, "");
        }
    }

    public void launchWebView(String url, List<Parameter> parameters, boolean useSSOPost, boolean h2gLaunch, String uriEncodedSsoPostData) {
        // The caller chooses the H2G flag and post data directly.
        startSession(url, parameters, useSSOPost, getSessionType(), h2gLaunch, uriEncodedSsoPostData);
    }

    public void startSession(final String url, final List<Parameter> parameters, final boolean ssoPost, final int contextIndex, final boolean isH2gLaunch, final String uriEncodedSsoPostData) {
        // Clearing the pending request first means a stale request cannot be used before the
        // session queue completes.
        pendingLaunchRequest = null;
        WebSessionManager.addWebSessionQueueCompleteListener(launchListener = new IWebSessionEventListener() {
            @Override
            public void onWebSessionReady(boolean isWebSetUpSuccessful) {
                pendingLaunchRequest = new LaunchRequest(url, parameters, ssoPost, contextIndex, isH2gLaunch, uriEncodedSsoPostData);
                // Computed from the first two conditions of isSessionReusable. The reuse path
                // below also needs an existing session setup and a matching session type.
                finishOnExit = !isH2gLaunch && SessionHelper.isSessionActive();
                if (isSessionReusable(isH2gLaunch) && finishOnExit) {
                    UserContext userContext = ContextProvider.get().getContext(AppConfigUtil.getOrganization(), AppConfigUtil.getUser());
                    PatientContext patContext = ContextProvider.get().getContext(AppConfigUtil.getOrganization(), AppConfigUtil.getUser(), AppConfigUtil.getPatient(contextIndex));

                    // Launch parameters are copied into the core Parameter type; a null list stays
                    // null.
                    List<com.brivitra.patientengagement.core.mychartweb.Parameter> mappedParams = null;
                    if (parameters != null) {
                        mappedParams = new ArrayList<>();
                        for (Parameter p : parameters) {
                            mappedParams.add(new com.brivitra.patientengagement.core.mychartweb.Parameter(p.getName(),
                                    p.getValue()));
                        }
                    }

                    // Ask the existing session for a URL in the requested context
                    IWebService<GetMyChartUrlResponse> svr = WebSessionWebServiceAPIHelper.requestMyChartUrl(new MyChartWebArgs(userContext, patContext, url, mappedParams));
                    if (svr != null) {

                        svr.setCompleteListener(new OnWebServiceCompleteListener<GetMyChartUrlResponse>() {
                            @Override
                            public void onWebServiceComplete(GetMyChartUrlResponse response) {
                                // A blank redirect, a service error or a null service all fall
                                // back to a login token request. A redirect is loaded directly,
                                // without SSO post, and a later login page triggers the token
                                // request.
                                if (StringUtils.isNullOrWhiteSpace(response.getRedirectURL())) {
                                    // Launch the login request, then launch the target later when our jump token is received
                                    JavaScriptWebViewActivity.this.launchLoginRequest();
                                } else {
                                    // Go straight to the redirect URL
                                    awaitingLoginToken = true;
                                    setUpWebView(response.getRedirectURL(), response.getAllowedHosts(), false, "", null);
                                }
                            }
                        }).setErrorListener(new OnWebServiceErrorListener() {
                            @Override
                            public void onWebServiceError(WebServiceFailedException e) {
                                // Launch the login request, then launch the target later when our jump token is received
                                JavaScriptWebViewActivity.this.launchLoginRequest();
                            }
                        }).run();
                    } else {
                        // Launch the login request, then launch the target later when our jump token is received
                        JavaScriptWebViewActivity.this.launchLoginRequest();
                    }
                } else {
                    JavaScriptWebViewActivity.this.launchLoginRequest();
                }
            }
        });
    }

    private boolean isSessionReusable(boolean isH2gLaunch) {
        // An H2G launch is never reusable. Otherwise an active session of this screen's type with
        // web session setup done is required.
        return !isH2gLaunch && SessionHelper.isSessionActive() && WebSessionManager.hasSessionSetUp() && SessionHelper.getActiveSessionType() == getSessionType();
    }

    /**
     * Makes a request for a login token for the pending launch request.
     */
    private void launchLoginRequest() {

        // A missing request, for example after a second call for the same launch, is a server
        // error that closes the screen.
        if (pendingLaunchRequest == null) {
            Toast.makeText(JavaScriptWebViewActivity.this, getResources().getString(R.string.wp_generic_servererror), Toast.LENGTH_SHORT).show();
            finish();
        } else {

            awaitingLoginToken = false;
            try {
                // On success the JSON is read under GetMyChartLoginTokenResponse, any organization
                // info replaces the header, and the login URL goes to setUpWebView. Errors go to
                // handleWebError.
                WebAppService.requestLoginToken(null, pendingLaunchRequest.getUrl(), pendingLaunchRequest.getParameters(), pendingLaunchRequest.isSsoPost(), pendingLaunchRequest.getContextIndex(), new WebAppService.LoginTokenListener() {

                    @Override
                    public void onSuccess(String response, boolean isOAuth) {
                        GetLoginTokenResponse loginTokenResponse = JsonUtil.fromJson(response, "GetMyChartLoginTokenResponse", GetLoginTokenResponse.class);

                        if (loginTokenResponse.getOrganizationInfo() != null) {
                            organizationInfo = loginTokenResponse.getOrganizationInfo();
                            updateOrgInfoView();
                        }

                        JavaScriptWebViewActivity.this.setUpWebView(loginTokenResponse.getLoginUrl(), loginTokenResponse.getAllowedHosts(), loginTokenResponse.isSsoPost(), loginTokenResponse.getUriEncodedSsoPostData(), loginTokenResponse.getOrganizationInfo());
                    }

                    @Override
                    public void onError(WebError error) {
                        JavaScriptWebViewActivity.this.handleWebError(error, true);
                    }
                }, pendingLaunchRequest.isH2gLaunch(), pendingLaunchRequest.getSsoPostData());

                // Cleared only after the request is issued; if requestLoginToken throws
                // IOException, the request is kept and the exception is wrapped in a WebError.
                pendingLaunchRequest = null;
            } catch (IOException e) {
                WebError we = new WebError();
                we.setException(e);
                JavaScriptWebViewActivity.this.handleWebError(we, true);
            }
        }
    }

    public void setUpWebView(String url, List<String> allowedHosts, boolean shouldSsoPost, String uriEncodedSsoPostData, OrganizationInfo organizationInfo) {

        // Organization info passed in replaces the current info; null keeps what is already there.
        if (organizationInfo != null) {
            this.organizationInfo = organizationInfo;
        }

        if (allowedHosts != null) {
            for (String host : allowedHosts) {
                addAllowedHost(host);
            }
        }

        // The page URL's own host is always added, lowercased, after any hosts from the response.
        pageUrl = url;
        addAllowedHost(Uri.parse(url).getHost());

        // Earlier ssoPostData is kept when this launch does not post.
        if (shouldSsoPost) {
            ssoPostData = uriEncodedSsoPostData;
        }

        WebUtil.setMobileOptimizedCookie(Uri.parse(url));

        // An empty URL skips WebView setup and goes straight to the toast-and-logout failure path.
        if (!StringUtil.isNullOrEmpty(pageUrl)) {
            prepareWebViewLaunch();
        } else {
            onPageLoadFailed();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Login URLs are checked before the parent's handling. Navigations nobody took over either
        // finish the screen when already on a logout page, or update isLogoutPage and the workflow
        // state.
        boolean retVal = handleLoginUrl(url);

        if (!retVal) {
            retVal = super.shouldOverrideUrlLoading(view, url);
        }

        if (!retVal) {
            if (isLogoutPage) {
                finish();
            } else {
                isLogoutPage = isLogoutUrl(url);
                handleMoWorkflow(url);
            }
        }
        return retVal;
    }

    /**
     * Holds the arguments of a web session launch so the request can be made once the session is ready.
     */
    public class LaunchRequest {
        private String url;
        private List<Parameter> parameters;
        private boolean ssoPost;
        private int contextIndex;
        private boolean h2gLaunch;
        /**
         * Sent as the final argument of requestLoginToken.
         */
        private String ssoPostData;

        /**
         * Field values are stored as given; the parameter list is kept by reference.
         */
        public LaunchRequest(String url, List<Parameter> parameters, boolean ssoPost, int contextIndex, boolean h2gLaunch, String ssoPostData) {
            this.url = url;
            this.parameters = parameters;
            this.ssoPost = ssoPost;
            this.contextIndex = contextIndex;
            this.h2gLaunch = h2gLaunch;
            this.ssoPostData = ssoPostData;
        }

        public boolean isSsoPost() {
            return ssoPost;
        }

        public String getUrl() {
            return url;
        }

        public String getSsoPostData() {
            return ssoPostData;
        }

        public List<Parameter> getParameters() {
            return parameters;
        }

        public int getContextIndex() {
            return contextIndex;
        }

        public boolean isH2gLaunch() {
            return h2gLaunch;
        }
    }
}
