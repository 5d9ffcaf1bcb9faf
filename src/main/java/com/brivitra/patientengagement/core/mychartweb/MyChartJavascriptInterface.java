/*
 * Links a MyChart web page with native code in both directions. Methods marked
 * @JavascriptInterface are called by page script and forward close, title, state, idle and toast
 * requests to the Listener. The other public methods run fixed scripts in the page, such as
 * detecting or clicking previous-step, cancel and continue-later buttons, closing popups, and
 * firing mobile back or close hooks. Each script runs through runJavascript, and the check methods
 * turn the string result into a Boolean. The digital wallet check runs both ways: the page asks,
 * GooglePayUtil answers asynchronously, and the answer is pushed back into the page.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.utilities.GooglePayUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Public interface that will allow Javascript to call native code.
 */
public class MyChartJavascriptInterface {
    /** Javascript to check for a previous step button */
    private final String _jsExistPreviousStep = "try {var n=0;$('.button.previousstep').filter(':visible').each( function() {if($(this).css('display')!=='none') {n=1;return;}});return n;} catch(err) {return 0;}";
    /**
     * If you find a button with a class "previousstep", click it
     */
    private final String _jsGoPreviousStep = "try {$('.button.previousstep').filter(':visible').each( function() {if($(this).css('display')==='none') {return;}$(this).click();return false;});} catch(err) {return false;}return true;";
    /** Javascript to check if we have a popup that would prevent us from going anywhere. */
    private final String _jsExistPopup = "return document.getElementsByClassName('Popup').length;";
    /** Javascript to close any Popups that might be active. */
    private final String _jsClosePopup = "try {$('.lightbox_overlay:visible').each(function(index) {$(this).click();});} catch(err) { return false;}return true;";
    /** Javascript to check if we have a cancel button. */
    private final String _jsExistCancelWorkflow = "try {var n=0;$('.button.cancelworkflow').filter(':visible').each( function() {if($(this).css('display')!=='none') {n=1;return;}});return n;} catch(err) {return 0;}";
    /** Javascript to click a cancel button. */
    private final String _jsDoCancelWorkflow = "try {document.getElementsByClassName('button cancelworkflow')[0].click();} catch(err) {return false;}return true;";
    /** Javascript to check if we have a continue later button. */
    private final String _jsExistContinueLater = "return document.getElementsByClassName('button continuelater').length;";
    /** Javascript to execute a give-me-a-continue-later click. */
    private final String _jsDoContinueLater = "try {document.getElementsByClassName('button continuelater')[0].click();} catch(err) {return false;}return true;";
    /** Javascript to set method calls to Native Activity. */
    private final String _jsSetActivity = "try {$$WPUtil.setActivity();} catch(err) {return false;}return true;";

    /**
     * Reads jQuery's internal event data for window to see if a mobile_back handler is bound; the
     * trigger script below fires that event.
     */
    private final String _jsCheckIfLegacyMobileBackImplemented = "if($._data(window, \"events\") && $._data(window, \"events\")['mobile_back']) {return true;}return false;";
    private final String _jsTriggerLegacyMobileBack = "$afe.jq(window).trigger(\"mobile_back\");";

    /**
     * Returns true only when the whole window.EpicPx.MobileIntegration.onMobileBack chain exists;
     * the close check below works the same way.
     */
    private final String _jsCheckIfMobileBackImplemented = "if(window.EpicPx && window.EpicPx.MobileIntegration && window.EpicPx.MobileIntegration.onMobileBack) { return true } return false";
    private final String _jsTriggerMobileBack = "window.EpicPx.MobileIntegration.onMobileBack()";

    private final String _jsCheckIfMobileCloseImplemented = "if(window.EpicPx && window.EpicPx.MobileIntegration && window.EpicPx.MobileIntegration.onMobileClose) { return true } return false";
    private final String _jsTriggerMobileClose = "window.EpicPx.MobileIntegration.onMobileClose()";

    /**
     * Adds a supported entry to the page's wallet list; on a script error the error text is
     * returned, though the callers pass no callback.
     */
    private final String _jsConfirmDigitalWallet = "try {if ($$WP && $$WP.Payments && $$WP.Payments.MobileSupportedDigitalWallets != null) {$$WP.Payments.MobileSupportedDigitalWallets.push({digitalWallet: 2, isSupported: true});}} catch(err) { return String(err); }";
    private final String _jsDisallowDigitalWallet = "try {if ($$WP && $$WP.Payments && $$WP.Payments.MobileSupportedDigitalWallets != null) {$$WP.Payments.MobileSupportedDigitalWallets.push({digitalWallet: 2, isSupported: false});}} catch(err) { return String(err); }";

    /* If you want to remember the path back to the login screen, this is the JavaScript you should use */
     private final String _jsGetLogoutPath = "try { return makeLink('Home/Logout'); } catch(err) { return ''; }";

    private final Activity _activity;
    private final WebView _webView;
    private final MyChartJavascriptInterface.Listener _listener;

    /**
     * evaluateJavascript delivers the result as JSON text, so a popup count of 2 arrives as "2"
     * and gives true, a count of 0 arrives as "0" and gives false, and a script with no return
     * value arrives as "null" and gives false.
     */
    private boolean javascriptStringToBoolean(String cbResult) {
        return cbResult != null && !cbResult.equals("false") && !cbResult.equals("0") && !cbResult.equals("null") && !cbResult.equals("");
    }



    /**
     * Wrapping the script in an immediately invoked function lets the fixed scripts use top-level
     * return statements. Posting to the UI thread is needed because WebView calls must run there,
     * while JavascriptInterface methods such as checkDigitalWalletSupport run on a background
     * thread.
     */
    private void runJavascript(final String javascript, final ValueCallback<String> postExecuteCallback) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _webView.evaluateJavascript("(function(){"+javascript+"})();", postExecuteCallback);
            }
        });
    }

    /**
     * The listener receives every page-started request; the activity hosts the toasts and the
     * UI-thread posts.
     */
    public MyChartJavascriptInterface(Activity activity, WebView webView, MyChartJavascriptInterface.Listener listener) {
        _activity = activity;
        _webView = webView;
        _listener = listener;
    }


    /**
     * Clicks only the first element with both classes; a missing button is caught inside the page
     * and the result is discarded.
     */
    public void cancelWorkflow() {
        runJavascript(_jsDoCancelWorkflow, null);
    }

    @android.webkit.JavascriptInterface
    public void checkDigitalWalletSupport() {
        // The answer arrives asynchronously and is delivered by running a script in the page, not
        // as this method's return value.
        GooglePayUtil.checkGooglePaySupport(_activity, isReady -> {
            if (isReady) {
                confirmDigitalWallet();
            } else {
                disallowDigitalWallet();
            }
        });
    }
    public void checkIfCancelExists(@NonNull final ValueCallback<Boolean> callback) {
        runJavascript(_jsExistCancelWorkflow, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String cbResult) {
                callback.onReceiveValue(javascriptStringToBoolean(cbResult));
            }
        });
    }
    public void checkIfContinueLaterExists(@NonNull final ValueCallback<Boolean> callback) {
        runJavascript(_jsExistContinueLater, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String cbResult) {
                callback.onReceiveValue(javascriptStringToBoolean(cbResult));
            }
        });
    }
    /**
     * Pairs with tryCallLegacyMobileBack; the newer hooks are checked by
     * checkIfMobileBackImplemented.
     */
    @Deprecated
    public void checkIfLegacyMobileBackImplemented(@NonNull final ValueCallback<Boolean> callback) {
        runJavascript(_jsCheckIfLegacyMobileBackImplemented, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String cbResult) {
                callback.onReceiveValue(javascriptStringToBoolean(cbResult));
            }
        });
    }

    public void checkIfMobileBackImplemented(@NonNull final ValueCallback<Boolean> callback) {
        runJavascript(_jsCheckIfMobileBackImplemented, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String cbResult) {
                callback.onReceiveValue(javascriptStringToBoolean(cbResult));
            }
        });
    }
    public void checkIfMobileCloseImplemented(@NonNull final ValueCallback<Boolean> callback) {
        runJavascript(_jsCheckIfMobileCloseImplemented, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String cbResult) {
                callback.onReceiveValue(javascriptStringToBoolean(cbResult));
            }
        });
    }
    public void checkIfPopupExists(@NonNull final ValueCallback<Boolean> callback) {
        runJavascript(_jsExistPopup, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String cbResult) {
                callback.onReceiveValue(javascriptStringToBoolean(cbResult));
            }
        });
    }
    public void checkIfPreviousStepExists(@NonNull final ValueCallback<Boolean> callback) {
        runJavascript(_jsExistPreviousStep, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(final String cbResult) {
                callback.onReceiveValue(javascriptStringToBoolean(cbResult));
            }
        });
    }

    /**
     * Clicks every visible lightbox overlay, while the popup check counts elements with class
     * Popup.
     */
    public void closePopup() {
        runJavascript(_jsClosePopup, null);
    }

    @android.webkit.JavascriptInterface
    public void closeWindow() {
        // Passing null means no toast is shown before the close request.
        closeWindow(null);
    }
    @android.webkit.JavascriptInterface
    public void closeWindow(String message) {
        // A null or blank message skips the toast, but the close request is always forwarded.
        if(!StringUtils.isNullOrWhiteSpace(message)) {
            Toast.makeText(_activity, message, Toast.LENGTH_SHORT).show();
        }

        _listener.onJavascriptRequestsClose();
    }

    /** Tells the page that downloads are enabled in this web view. */
    @android.webkit.JavascriptInterface
    public boolean webViewDownloadEnabled() {
        return true;
    }

    public void confirmDigitalWallet() {
        runJavascript(_jsConfirmDigitalWallet, null);
    }

    public void continueLater() {
        runJavascript(_jsDoContinueLater, null);
    }
    @android.webkit.JavascriptInterface
    public void disableCloseButton() {
        _listener.disableCloseButton();
    }
    public void disallowDigitalWallet() {
        runJavascript(_jsDisallowDigitalWallet, null);
    }
    @android.webkit.JavascriptInterface
    public void displayToast(String toastText) {
        if (!StringUtils.isNullOrWhiteSpace(toastText)) {
            Toast.makeText(_activity, toastText, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The value arrives JSON-encoded, so a link comes wrapped in quotes and the error case comes
     * as a quoted empty string.
     */
    public void getLogoutPath(final ValueCallback<String> callback) {
        runJavascript(_jsGetLogoutPath, callback);
    }


    /**
     * Clicks the first visible previousstep button whose display is not none; returning false
     * stops jQuery's each loop after that click.
     */
    public void goToPreviousStep() {
        runJavascript(_jsGoPreviousStep, null);
    }
    @android.webkit.JavascriptInterface
    public void reenableCloseButton() {
        _listener.reenableCloseButton();
    }
    public void setActivity() {
        runJavascript(_jsSetActivity, null);
    }
    @android.webkit.JavascriptInterface
    public void setWebViewTitle(String title) {
        _listener.setWebViewTitle(title);
    }

    /**
     * The page's state string is passed on unparsed; its meaning is up to the listener.
     */
    @android.webkit.JavascriptInterface
    public void setWebViewStateChanged(String stateString) {
        _listener.setWebViewStateChanged(stateString);
    }

    @Deprecated
    public void tryCallLegacyMobileBack() {
        runJavascript(_jsTriggerLegacyMobileBack, null);
    }

    /**
     * Calls the hook without checking it first; if the hook is absent the call fails inside the
     * page and the outcome is dropped, so checkIfMobileBackImplemented reports whether it exists.
     */
    public void tryCallMobileBack() {
        runJavascript(_jsTriggerMobileBack, null);
    }
    public void tryCallMobileClose() {
        runJavascript(_jsTriggerMobileClose, null);
    }

    @JavascriptInterface
    public void webViewIsActive() {
        _listener.resetIdleTimer();
    }

    /**
     * Methods reached from JavascriptInterface entry points run on the WebView's background
     * thread, so implementations that touch views must move to the UI thread themselves.
     */
    public interface Listener {
        void disableCloseButton();
        void onJavascriptRequestsClose();
        void reenableCloseButton();
        void resetIdleTimer();

        void setWebViewTitle(String title);

        void setWebViewStateChanged(String stateString);
    }

}
