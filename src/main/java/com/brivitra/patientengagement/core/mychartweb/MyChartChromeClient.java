/*
 * Connects a WebView page's file-upload and geolocation requests to native Android flows.
 * onShowFileChooser stores the page's callback and accepted MIME types. It then either hands the
 * request to an optional upload component or asks the fragment to pick a chooser type.
 * getUploadIntent builds the intent for that type, and onFileUploadActivityFinished or
 * cancelUpload settles the stored callback and clears the shared state. Geolocation prompts go
 * through a permission launcher registered when the client is built, with the pending origin and
 * callback parked in the inner GeolocationPermissions until the result arrives.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IWebUploadComponentAPI;
import com.brivitra.patientengagement.core.permissions.PermissionGroup;
import com.brivitra.patientengagement.core.permissions.PermissionUtil;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions;
import androidx.activity.result.ActivityResultLauncher;

import java.util.Set;

/**
 * A WebChromeClient class designed to be used in MyChartWeb.
 */
public class MyChartChromeClient<WebFragment extends Fragment & FileUtil.FileChooserTypeSelectionListener> extends WebChromeClient {

    /**
     * Supplies the context and activity used here, and receives the chooser-type selection started
     * in onShowFileChooser.
     */
    private final WebFragment _webFragment;

    /* 'callback' for native file chooser, a list of possible URIs, with a single accepted selection */
    private ValueCallback<Uri[]> _uploadFilePathCallback;
    // Temporary File
    private Uri _tempMediaUri;
    // the list of acceptable types of files--picked out from when the HTML <intput> files was first clicked.
    private String[] _requestedFileTypes;

    public MyChartChromeClient(WebFragment webFragment) {
        _webFragment = webFragment;
        // Must follow the assignment above, because the GeolocationPermissions constructor reads
        // _webFragment to register its launcher.
        _geolocationPermissions = new GeolocationPermissions();
    }

    @Override
    public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // With no attached context, returning false leaves the request to WebView's default
        // handling, and this client keeps no callback.
        if (_webFragment.getContext() == null) {
            return false;
        }

        // Held until cancelUpload or onFileReceived settles it; the accept types and temp URI
        // below belong to the same pending request.
        _uploadFilePathCallback = filePathCallback;

        _requestedFileTypes = fileChooserParams.getAcceptTypes();
        // With no accept list the request is declined, and the callback is dropped so no later
        // result is delivered to it.
        if (_requestedFileTypes == null) {
            _uploadFilePathCallback = null;
            return false;
        }

        // The lookup may yield null when no upload component is registered, in which case the
        // generic chooser flow below runs.
        IWebUploadComponentAPI webUploadComponentAPI = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.WebUploadBridging, IWebUploadComponentAPI.class);
        // A true result ends the request here; the callback has been passed to the component.
        if (webUploadComponentAPI != null && webUploadComponentAPI.handleCapture(_webFragment.getActivity(), _uploadFilePathCallback, _requestedFileTypes)) {
            return true;
        }

        Set<FileChooserType> availableFileChooserTypes = FileUtil.fileChooserTypesForAllowedMIMETypes(_requestedFileTypes);

        // Returning true tells WebView this client now owns the callback, so every path from here
        // must end in onFileReceived or cancelUpload.
        FileUtil.getFileChooserTypeSelectionForFragment(_webFragment, availableFileChooserTypes);
        return true;
    }


    /**
     * Returns null if the file couldn't be created so that we can immediately cancel.
     */
    @Nullable
    public Intent getUploadIntent(FileChooserType fileChooserType) {
        Context context = _webFragment.getContext();
        if (context == null) {
            return null;
        }
        Intent intent;
        switch (fileChooserType) {
            case ImageTaker:
                Uri imageFileLocation = FileUtil.makeTempImageFile(context);
                // Stored even when null, so a failed creation never leaves an earlier URI in
                // place; taker results are later read from this field rather than from the
                // returned intent.
                _tempMediaUri = imageFileLocation;
                if (imageFileLocation != null) {
                    intent = FileUtil.getImageTakerIntent(imageFileLocation);
                } else {
                    //cancel immediately, we can't start an image taker without a valid uri.
                    cancelUpload();
                    return null;
                }
                break;
            case ImageChooser:
                // Filters by the accept list saved in onShowFileChooser, so that call must precede
                // this one.
                intent = FileUtil.getImageChooserIntent(_requestedFileTypes);
                break;
            case VideoTaker:
                Uri videoFileLocation = FileUtil.makeTempVideoFile(context);
                _tempMediaUri = videoFileLocation;
                if (videoFileLocation != null) {
                    intent = FileUtil.getVideoTakerIntent(videoFileLocation);
                } else {
                    //cancel immediately, we can't start a video taker without a valid uri.
                    cancelUpload();
                    return null;
                }
                break;
            case VideoChooser:
                intent = FileUtil.getVideoChooserIntent(_requestedFileTypes);
                break;
            case FileChooser:
                intent = FileUtil.getFileChooserIntent();
                break;
            // Unlike the failed-temp-file cases, this path returns null without settling the
            // callback.
            default:
                intent = null;
        }
        return intent;
    }

    /**
     * Tells WebView we've cancelled the file chooser.
     */
    public void cancelUpload() {
        // The null check makes repeated cancels harmless, and clearing the field stops any later
        // result from reaching an already settled callback.
        if (_uploadFilePathCallback != null) {
            _uploadFilePathCallback.onReceiveValue(new Uri[]{}); /* [] means cancelled. */
            _uploadFilePathCallback = null;
        }
        _requestedFileTypes = null;
    }

    public void onFileReceived(FileChooserType chosenFileChooserType, @Nullable Intent returnedIntent) {
        // Reached when a result arrives after the callback was already settled or never stored;
        // the user sees an error toast and nothing is sent to the page.
        if (_uploadFilePathCallback == null) {
            //we should NEVER be at this state.
            Toast.makeText(_webFragment.getContext(), R.string.wp_core_filechooser_attachmenterror, Toast.LENGTH_SHORT).show();
        } else {
            Uri result = null;

            // Capture intents write to the URI given in getUploadIntent, so the file location
            // comes from _tempMediaUri and not from the intent.
            if (chosenFileChooserType == FileChooserType.ImageTaker ||
                    chosenFileChooserType == FileChooserType.VideoTaker) {
                result = _tempMediaUri;
            } else {
                //for the "optional" intent, if it doesn't return anything, cancel.
                if (returnedIntent != null) {
                    // A chooser that returns no intent or no data leaves result null, which is
                    // sent as a cancel below.
                    result = returnedIntent.getData();
                }
            }

            if (result != null) {
                _uploadFilePathCallback.onReceiveValue(new Uri[]{result});
            } else {
                this._uploadFilePathCallback.onReceiveValue(new Uri[]{}); /* array with no length means cancelled */
            }

            // Clearing both fields ends the request, so a second result for it only shows the
            // error toast.
            _uploadFilePathCallback = null;
            _requestedFileTypes = null;
        }
    }

    public void onFileUploadActivityFinished(ActivityResult result, FileChooserType chosenFileChooserType) {
        // A null chooser type or any result code other than RESULT_OK, such as a back press,
        // cancels the request.
        if (chosenFileChooserType != null && result.getResultCode() == Activity.RESULT_OK) {
            onFileReceived(chosenFileChooserType, result.getData());
        } else {
            cancelUpload();
        }
    }

    /**
     * Declared as an inner class so its constructor can reach _webFragment of the enclosing
     * client.
     */
    public class GeolocationPermissions {
        private ActivityResultLauncher<String[]> _requestPermissionLauncher;
        private String _origin = null;
        private android.webkit.GeolocationPermissions.Callback _callback = null;

        @SuppressLint("MissingPermission")
        public GeolocationPermissions() {
            // registerForActivityResult may only be called before the activity reaches STARTED, so
            // when the client is built later the launcher stays null and prompts are skipped.
            if (_webFragment != null && _webFragment.getActivity() != null && !(_webFragment.getActivity().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))) {
                _requestPermissionLauncher = _webFragment.getActivity()
                        .registerForActivityResult(new RequestMultiplePermissions(), isGranted -> {
                            if ((_origin != null) && (_callback != null)) {
                                // An empty result map counts as a denial, and one denied
                                // permission denies the whole request.
                                if ((isGranted.size() > 0) && isGranted.entrySet().stream().allMatch(e -> e.getValue())) {
                                    // The last argument, retain false, keeps WebView from
                                    // remembering the decision, so the next prompt asks again.
                                    _callback.invoke(_origin, true, false);

                                } else {
                                    _callback.invoke(_origin, false, false);
                                }
                            }
                        });
            }
        }

        public ActivityResultLauncher<String[]> getRequestPermissionLauncher() {
            return _requestPermissionLauncher;
        }

        public void setCallback(@Nullable android.webkit.GeolocationPermissions.Callback callback) {
            this._callback = callback;
        }

        public void setOrigin(@Nullable String origin) {
            this._origin = origin;
        }
    }

    private final GeolocationPermissions _geolocationPermissions;

    /* START - Geolocation Permissions (HERE)**/
    @SuppressLint("MissingPermission")
    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {

        if ((_webFragment != null) && (_webFragment.getContext() != null)) {

            // With no launcher registered, nothing is requested and the WebView callback is not
            // invoked.
            if (_geolocationPermissions.getRequestPermissionLauncher() != null) {
                // Overwrites any earlier pending origin and callback, so only the latest prompt
                // receives the permission result.
                _geolocationPermissions.setOrigin(origin);
                _geolocationPermissions.setCallback(callback);
                PermissionUtil.Companion.requestPermission(_webFragment.getContext(), PermissionGroup.LOCATION, _geolocationPermissions.getRequestPermissionLauncher());
            }
        }
    }
    /* END - Geolocation Permissions */

    /**
     * Inhibits confirmation dialog before unloading the page.
     */
    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, android.webkit.JsResult result) {
        // Returning true means WebView shows no dialog of its own. The result is settled at once
        // with confirm(), so the navigation proceeds.
        result.confirm();
        return true;
    }

}
