// Stand-in for the patient-portal SDK: the JavaScript bridge of its web-workflow screen, exposed to the page as
// "Android": the page reports whether an element was found, asks to close the window, and hands back an address path.
// Each goes to the listener the screen set; downloads and the Google Pay check are the screen's settings.
package epic.mychart.android.library.webapp;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.brivitra.patientengagement.core.mychartweb.IGooglePayListener;

public class WebAppBridge {
    public interface WebAppJsListener {
        void onTitleReceived(String title);
    }

    public interface WebAppPageListener {
        void onElementFound();

        void onElementNotFound();
    }

    public interface WebAppErrorListener {
        void onClose();

        void onUriPath(String response);
    }

    private final Activity activity;
    private WebAppJsListener jsListener;
    private WebAppPageListener pageListener;
    private WebAppErrorListener errorListener;
    private IGooglePayListener googlePayListener;
    private boolean downloadEnabled;

    public WebAppBridge(Activity activity) {
        this.activity = activity;
    }

    public void setJsListener(WebAppJsListener listener) {
        jsListener = listener;
    }

    public void setPageListener(WebAppPageListener listener) {
        pageListener = listener;
    }

    public void setErrorListener(WebAppErrorListener listener) {
        errorListener = listener;
    }

    public void setGooglePayListener(IGooglePayListener listener) {
        googlePayListener = listener;
    }

    public void setDownloadEnabled(boolean enabled) {
        downloadEnabled = enabled;
    }

    /** The page's answer to a check script: how many of the elements it looked for exist. */
    @JavascriptInterface
    public void findElement(int count) {
        WebAppPageListener listener = pageListener;
        if (listener != null) {
            if (count > 0) {
                listener.onElementFound();
            } else {
                listener.onElementNotFound();
            }
        }
    }

    @JavascriptInterface
    public void closeWindow() {
        if (errorListener != null) {
            errorListener.onClose();
        } else {
            activity.runOnUiThread(activity::finish);
        }
    }

    @JavascriptInterface
    public void getUriPath(String path) {
        if (errorListener != null) {
            errorListener.onUriPath(path);
        }
    }
}
