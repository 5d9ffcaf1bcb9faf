package com.brivitra.patientengagement.core.mychartweb;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI;
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI;
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier;
import com.brivitra.patientengagement.core.deeplink.DeepLinkOption;
import com.brivitra.patientengagement.core.deeplink.IDeepLink;
import com.brivitra.patientengagement.core.deeplink.IRemoteOrganizationSupport;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.utilities.StringUtils;

/**
 * Manager for MyChartWebViewFragment to contain all the fragment's business logic outside of the fragment.
 */

public class MyChartWebViewFragmentManager implements IRemoteOrganizationSupport {

    /**
     * Action for the local broadcast to indicate that the WebView should refresh.
     */
    public static final String ACTION_REFRESH = "MyChartWebViewFragmentManager.ACTION_REFRESH";
    private Bundle _args;

    /**
     * Opaque URIs such as "mailto:x" have no query part, and Android's Uri.getQueryParameter
     * throws on them, so they are skipped.
     */
    private void checkTaskStatus(MyChartWebViewFragment fragment, Uri uri) {
        if (uri.isOpaque()) {
            return;
        }

        // The "moworkflow" value is compared without regard to case. Any other value, or no value,
        // does nothing.
        String moaWorkflowParam = uri.getQueryParameter("moworkflow");
        if ("complete".equalsIgnoreCase(moaWorkflowParam)) {
            onWorkflowComplete(fragment);
        }
        if ("completeandclose".equalsIgnoreCase(moaWorkflowParam)) {
            onWorkflowCompleteAndClose(fragment);
        }
    }

    /**
     * @see IRemoteOrganizationSupport#supportsH2GLaunchContext()
     */
    @Override
    public boolean supportsH2GLaunchContext() {
        // Remote-organization launches are allowed, but this manager never launches them locally.
        return true;
    }

    /**
     * @see IRemoteOrganizationSupport#launchesH2GContextLocally()
     */
    @Override
    public boolean launchesH2GContextLocally() {
        return false;
    }

    /**
     * Called when the fragment falls back to launching with a jump token.
     *
     * @param fragment The calling fragment.
     */
    public void onFallbackToJumpToken(MyChartWebViewFragment fragment) {

    }

    /**
     * @param url The URL being loaded.
     * @see MyChartWebViewClient#onPageStarted(WebView, String)
     */
    public void onPageStarted(MyChartWebViewFragment fragment, String url) {
        // Every page start shows the spinner again, and onPageFinished hides it.
        showLoadingView(fragment);
    }

    /**
     * Called when {@link MyChartWebViewClient} encounters an HTTP error while trying to load a page.
     *
     * @param fragment The calling fragment
     */
    public void onHttpError(MyChartWebViewFragment fragment) {

    }

    /**
     * @see MyChartWebViewClient#onPageFinished(WebView, String)
     */
    public void onPageFinished(MyChartWebViewFragment fragment) {
        // Buttons are reset before the spinner is hidden, so both change on the same page-finished
        // callback.
        fragment.resetButtonVisibility();
        hideLoadingView(fragment);
    }

    /**
     * Handles how {@link MyChartWebViewFragment} will process and respond to requests from the web.
     *
     * @param fragment The calling fragment
     * @param uri      The url for the request.
     * @return True if the page load should be overridden, false otherwise.
     */
    public boolean shouldOverrideAllowedPageLoad(MyChartWebViewFragment fragment, Uri uri, boolean isForMainFrame) {
        // The only side effect is the workflow check. Returning false always lets the WebView load
        // the page itself.
        checkTaskStatus(fragment, uri);
        return false;
    }

    public void onEpicHttpRequest(MyChartWebViewFragment fragment, IDeepLink deepLink, PEOrganizationInfo organization) {
        // If no deep-link manager is registered, the link is not executed, but its URL is still
        // checked for a workflow status.
        IDeepLinkComponentAPI deepLinkComponent = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI.class);
        if (deepLinkComponent != null) {
            // The logout check lowercases the link text. A link that matches still goes on to
            // execute after the forced logout.
            if (deepLink.toString().toLowerCase().contains(DeepLinkFeatureIdentifier.LOGOUT.getFeatureString())) {
                // A logout link means MyChartWebViewFragment has to be dismissed
                onForcedLogout(fragment);
            }
            // Every executed link gets a person-context switch and is tied to the organization
            // that sent it.
            deepLink.getLaunchOptions().add(DeepLinkOption.SwitchPersonContext);
            deepLink.setExternalOrgInfo(organization);
            deepLinkComponent.execute(fragment.getContext(), deepLink);
        }
        checkTaskStatus(fragment, Uri.parse(deepLink.getUrl()));
    }

    /**
     * Logs out of the fragment and finishes the hosting activity.
     *
     * @param fragment The calling fragment.
     */
    public void onForcedLogout(MyChartWebViewFragment fragment) {
        // The fragment closes first, then the app-level session is logged out, then the host
        // activity gets result code 10001 and finishes. The activity step is skipped once the
        // fragment is detached.
        fragment.logoutAndClose();

        IApplicationComponentAPI applicationComponentAPI = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Application, IApplicationComponentAPI.class);
        if (applicationComponentAPI != null) {
            applicationComponentAPI.logout(fragment.getContext(), null, false);
        }
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(10001);
            activity.finish();
        }
    }

    /**
     * Called when the user has clicked a link that will close MyChart
     *
     * @param fragment The calling fragment
     */
    public void onMyChartRequestsClose(MyChartWebViewFragment fragment) {
        fragment.logoutAndClose();
    }

    private void onWorkflowComplete(MyChartWebViewFragment fragment) {

    }

    public void onWorkflowCompleteAndClose(MyChartWebViewFragment fragment) {
        fragment.logoutAndClose();
    }

    /**
     * Called when MyChart requests to close a particular window (like a popup window).
     * Override this method to handle logic on window closures. This may not pertain to closing
     * MyChartWebViewFragment.
     *
     * @param fragment The calling fragment
     */
    public void onCloseWindow(MyChartWebViewFragment fragment) {
        // By default, closing any window, including a popup, closes the whole fragment.
        onMyChartRequestsClose(fragment);
    }

    /**
     * Called when MyChart encounters an error.
     *
     * @param fragment The calling fragment
     */
    public void onMyChartError(final MyChartWebViewFragment fragment) {
        final Context context = fragment.getContext();
        Activity activity = fragment.getActivity();
        if (context != null && activity != null) {
            // Every link of the chain used below is checked here, so the dereferences in the
            // deep-link branch cannot hit null.
            boolean orgContextIsSet = fragment.getOrganization() != null && fragment.getArgs() != null && fragment.getArgs().getPatientContext() != null && fragment.getArgs().getPatientContext().getOrganization() != null;
            if (fragment.isFromH2GDeepLink() && orgContextIsSet) {
                String orgName = fragment.getOrganization().getOrganizationName();
                String brandName = fragment.getArgs().getPatientContext().getOrganization().getMyChartBrandName();
                final String errorMessage;
                // A blank organization name switches to the message that only names the brand.
                if (StringUtils.isNullOrWhiteSpace(orgName)) {
                    errorMessage = context.getString(R.string.wp_community_deeplink_error_message_no_org_name, brandName);
                } else {
                    errorMessage = context.getString(R.string.wp_community_deeplink_error_message, brandName, orgName);
                }
                // Toasts must be shown on the UI thread. runOnUiThread posts them when this is
                // called from another thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        // The fragment is closed even when it has no context or activity, so no toast is shown
        // then.
        fragment.logoutAndClose();
    }

    public void setArgs(Bundle fragmentArgs) {
        // Passing null is allowed. The next getArgs call then creates a fresh empty Bundle.
        _args = fragmentArgs;
    }

    public Bundle getArgs() {
        // Lazy creation means getArgs never returns null.
        if (_args == null) {
            _args = new Bundle();
        }
        return _args;
    }

    public IntentFilter getRefreshIntentFilter() {
        return new IntentFilter(ACTION_REFRESH);
    }

    /**
     * Shows the WebView's loading spinner.
     *
     * @param fragment can not be null
     */
    public void showLoadingView(MyChartWebViewFragment fragment) {
        fragment.showLoadingView();
    }

    /**
     * Hides the loading spinner.
     *
     * @param fragment can not be null
     */
    public void hideLoadingView(MyChartWebViewFragment fragment) {
        fragment.hideLoadingView();
    }

    /**
     * Executed when the WebView's state changes
     *
     * @param fragment The calling fragment.
     * @param status   The status of the state.
     */
    public void onWebViewStateChanged(MyChartWebViewFragment fragment, String status) {

    }

    /**
     * Provide capability to enable Javascript alert dialogs to appear following a webpage load.
     */
    public boolean allowPopupInterruption() {
        return true;
    }

    /**
     * Determines whether clicked on URLs should open outside the application in an external
     * browser. This can be used to interrupt and route the URLs into the application but only if
     * they are supported.
     */
    public boolean allowLaunchOutsideApp() {
        return true;
    }

    /**
     * This occurs when the {@link MyChartWebViewFragment#onCreateView(LayoutInflater, ViewGroup, Bundle)} occurs.
     */
    public void onCreateView(MyChartWebViewFragment fragment) {

    }

    /**
     * This occurs when the fragment is detached.
     *
     * @param fragment The calling fragment.
     */
    public void onDetach(MyChartWebViewFragment fragment) {

    }

    /**
     * This occurs on {@link MyChartWebViewFragment#onPause()}.
     *
     * @param fragment The calling fragment.
     */
    public void onPause(MyChartWebViewFragment fragment) {

    }

    /**
     * This occurs on {@link MyChartWebViewFragment#onResume()}.
     *
     * @param fragment The calling fragment.
     */
    public void onResume(MyChartWebViewFragment fragment) {

    }
}
