package com.brivitra.patientengagement.infectioncontrol.utilities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAPIProvider;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.IPEPerson;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.ui.H2GDataSourceFragment;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.InfectionControlStatus;
import com.brivitra.patientengagement.infectioncontrol.models.TestResult;
import com.brivitra.patientengagement.infectioncontrol.models.VaccineStatus;
import com.brivitra.patientengagement.infectioncontrol.views.BannerCardView;

import elroro.fragment.PopupFragment;
import elroro.resources.ResourceLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * A utility class for working with Infection Control objects and data.
 */
public class InfectionControlUtil {
    /**
     * Fixed colors that do not come from the organization theme.
     */
    public static final int RED_COLOR = Color.parseColor("#D80000");
    public static final int GREEN_COLOR = Color.parseColor("#0F784A");

    /**
     * Both organization and user are in the key, so each user has a separate flag per
     * organization. For example org "A" and user "u1" give
     * "CovidPreloginOnboardingActedUponKey#A#u1".
     */
    private static String getOnboardingActedUponKey(String userID, String organizationId) {
        return "CovidPreloginOnboardingActedUponKey#" + organizationId + "#" + userID;
    }

    public enum CovidDataType {
        VACCINE,
        TEST_RESULT
    }

    /**
     * Returns the first test result's org info, or falls back to the status' own org info.
     * This method will return null if the provided status does not have any test results.
     *
     * @param status The status to get the PEOrganizationInfo for
     * @return Returns the first test result's organization if set, the status' organization if not, or null if there
     * are no test results.
     */
    public static PEOrganizationInfo getFirstOrganizationInfo(InfectionControlStatus status) {
        // getTestResults must be non-null. Only the first result is consulted.
        TestResult firstTestResult = status.getTestResults().isEmpty() ? null : status.getTestResults().get(0);

        if (firstTestResult == null) {
            return null;
        }

        // The status' own organization is used only when the first result has none.
        if (firstTestResult.getOrganizationInfo() != null) {
            return firstTestResult.getOrganizationInfo();
        } else {
            return status.getOrganizationInfo();
        }
    }

    /**
     * Returns the vaccine org info to show to the user.
     *
     * @param status The status to get the PEOrganizationInfo for
     * @return Returns the org info that should be used to show any vaccine details. Is null if there are no
     * vaccinations
     */
    public static PEOrganizationInfo getVaccineOrganizationInfo(InfectionControlStatus status) {
        // Returns null when there are no vaccinations, even if the status has vaccine organization
        // info.
        return status.getVaccinations().isEmpty() ? null : status.getVaccineOrganizationInfo();
    }

    /**
     * Shows the H2G data message for the given org info if applicable
     *
     * @param c                    Context used to look up string resources
     * @param organizationInfo     Organization info to show the data source for
     */
    public static void showH2GDataSource(Context c, PEOrganizationInfo organizationInfo) {
        // Without a context nothing is shown, and no fragment is created.
        if (c == null) {
            return;
        }

        List<PEOrganizationInfo> organizationInfoList = new ArrayList<>();
        // The list holds exactly this one organization, which may be null.
        organizationInfoList.add(organizationInfo);

        PopupFragment sourceFragment = H2GDataSourceFragment.newInstance(
                organizationInfoList,
                c.getResources().getString(R.string.wp_infection_control_information_from),
                true,
                false
        );

        FragmentManager fragmentManager = null;
        // Only a FragmentActivity supplies a fragment manager. With any other context the fragment
        // is built but never shown.
        if (c instanceof FragmentActivity) {
            fragmentManager = ((FragmentActivity) c).getSupportFragmentManager();
        }

        if (fragmentManager != null) {
            sourceFragment.show(fragmentManager, "h2g_pop_up");
        }
    }

    /**
     * Sets up and shows a given warning banner card with the warning icon and, if a theme is given, its colors.
     *
     * @param context applicable context
     * @param banner the banner to set up
     * @param label the label for banner text
     * @param value the value for the label
     * @param theme the theme for the contained organization
     */
    public static void setupWarningBanner(Context context, BannerCardView banner, String label, String value,
                                          IPETheme theme) {
        Drawable icon = ResourceLoader.getDrawable(
                context.getResources(),
                R.drawable.warning_banner_icon,
                null
        );

        banner.setContent(label, value, icon);
        banner.setupIconAx(context.getString(R.string.wp_infection_control_warning_banner_icon_accessibility_text));

        // Without a theme the banner keeps its existing colors. The content and icon are still
        // set.
        if (theme != null) {
            banner.setColors(theme.getBrandedColor(context, IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR),
                    context.getResources().getColor(R.color.wp_Black));
        }

        // Made visible last, after content and colors are in place.
        banner.setVisibility(View.VISIBLE);
    }

    /**
     * Returns whether the given patient has the lab details security point and, where the organization supports
     * COVID test results, the COVID test results security point.
     *
     * @return Returns true if the given patient context does not disallow this type of viewing.
     */
    public static boolean canViewLabDetails(PatientContext patientContext) {
        if (patientContext == null || patientContext.getPatient() == null) {
            return false;
        }
        // Access is granted when the organization is unknown or lacks the COVID results feature.
        // Only organizations with the feature also require COVIDTESTRESULTS.
        boolean patientHasCovidResultsAccess =
                patientContext.getOrganization() == null ||
                        !patientContext.getOrganization().isFeatureAvailable(
                                SupportedFeature.COVID_TEST_RESULTS
                        ) ||
                        patientContext.getPatient().hasSecurityPoint("COVIDTESTRESULTS");

        // LABDETAILS is required in every case.
        return patientContext.getPatient().hasSecurityPoint("LABDETAILS") && patientHasCovidResultsAccess;
    }

    /**
     * Determines whether or not we should show the user the prelogin COVID warning page
     * @param patientContext The org patient context
     * @param status The status object
     * @return Returns true if the page should be shown
     */
    public static boolean shouldShowPreloginOnboarding(PatientContext patientContext, InfectionControlStatus status) {
        // Proxy access never sees the onboarding. markOnboardingActedUpon likewise writes nothing
        // for proxies.
        if (patientContext.isPatientProxy()) {
            return false;
        }

        IAuthenticationComponentAPI authAPI =
                ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Authentication,
                        IAuthenticationComponentAPI.class);
        IMyChartRefComponentAPI myChartRefAPI =
                ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.MyChartRef,
                        IMyChartRefComponentAPI.class);
        IPEOrganization organization = patientContext.getOrganization();
        IPEPerson user = patientContext.getUser();
        // Any missing API, organization or user, or the feature being off, hides the onboarding.
        if (authAPI == null || myChartRefAPI == null || organization == null || user == null  ||
                !organization.isFeatureAvailable(SupportedFeature.PRELOGIN_COVID_STATUS)) {
            return false;
        }
        // If the org supports secondary logins, even for other users, let's avoid showing this onboarding experience
        if (myChartRefAPI.isSecondaryLoginEnabledForOtherUser()) {
            return false;
        }
        // Only a Completed status qualifies. InProgress is not enough.
        boolean isFullyVaccinated = status.hasVaccineStatus() && status.getVaccineStatus() == VaccineStatus.Completed;
        if (!isFullyVaccinated) {
            return false;
        }
        // Any non-blank stored value counts as acted upon. markOnboardingActedUpon stores "1".
        boolean hasActedUponOnboarding = !StringUtils.isNullOrWhiteSpace(
                myChartRefAPI.getDeviceStoredString(getOnboardingActedUponKey(
                        user.getIdentifier(),
                        organization.getIdentifier()), false)
        );

        if (hasActedUponOnboarding) {
            return false;
        }

        // Only show the onboarding when no prelogin restricted access token is stored
        return !authAPI.hasRestrictedAccessToken(
                IAuthenticationComponentAPI.RestrictedAccessTokenType.PreloginCovidStatus,
                null
        );
    }

    /**
     * @param status          the status response from the service
     * @param patientContext  the patient context whose organization is checked for the PDF feature
     * @return Returns true if a PDF can be shown to a user.
     */
    public static boolean canShowCovidPdf(InfectionControlStatus status, PatientContext patientContext) {
        // Both the server flag and the organization's COVID_PDF feature must allow it.
        if (!status.canShowPdf()) {
            return false;
        }
        IPEOrganization organization = patientContext.getOrganization();
        return organization != null && organization.isFeatureAvailable(SupportedFeature.COVID_PDF);
    }

    /**
     * Marks the current user as having seen the prelogin prompt and doesn't want to see it anymore.
     *
     * @param patientContext The patient context to mark as having acted upon the onboarding experience
     */
    public static void markOnboardingActedUpon(PatientContext patientContext) {
        if (patientContext.isPatientProxy()) {
            return;
        }
        IMyChartRefComponentAPI myChartRefAPI =
                ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.MyChartRef,
                        IMyChartRefComponentAPI.class);
        IPEOrganization organization = patientContext.getOrganization();
        IPEPerson user = patientContext.getUser();
        if (myChartRefAPI == null || organization == null || user == null) {
            return;
        }
        // The value only needs to be non-blank for shouldShowPreloginOnboarding to treat it as
        // acted upon.
        myChartRefAPI.setDeviceStoredString(
                "1",
                getOnboardingActedUponKey(user.getIdentifier(), organization.getIdentifier()),
                false
        );
    }

    /**
     * Determines whether any COVID card (vaccines or test results) should be shown to the user.
     *
     * @return Returns true if vaccines or test results should be shown. False otherwise
     */
    public static boolean shouldShowAnyCovidCard(InfectionControlStatus status, PatientContext patientContext) {
        // Vaccines are checked first. Test results are evaluated only when vaccines are not shown.
        return shouldShowVaccines(status, patientContext) || shouldShowTestResults(status, patientContext);
    }

    /**
     * Determines whether or not the covid test result badge and menu hub card should be displayed
     *
     * @param status the status object associated with this badge and hub card
     * @param patientContext the current patient context to check permissions against
     * @return Returns true if both the status allows test results and the user can see lab details. False otherwise
     */
    public static boolean shouldShowTestResults(InfectionControlStatus status, PatientContext patientContext) {
        // status must be non-null. A null context or patient is handled inside canViewLabDetails.
        return status.canViewTestResults() && InfectionControlUtil.canViewLabDetails(patientContext);
    }

    /**
     * Determines whether or not the covid vaccine badge and menu hub card should be displayed
     *
     * @param status the status object associated with this badge and hub card
     * @param patientContext the current patient context to check permissions against
     * @return Returns true if both the status allows vaccines and the user can see them. False otherwise
     */
    public static boolean shouldShowVaccines(InfectionControlStatus status, PatientContext patientContext) {
        // Checked before status is read, so a null context or patient returns false without
        // touching status.
        if (patientContext == null || patientContext.getPatient() == null) {
            return false;
        }
        // The IMMUNIZATIONS security point is required.
        boolean hasValidVaccineAccess = patientContext.getPatient().hasSecurityPoint("IMMUNIZATIONS");
        return status.canViewVaccines() && hasValidVaccineAccess;
    }

    /**
     * Computes which set of COVID data can be shown to the user, based on the status object and the patient
     * context's security access.
     *
     * @param status the status object to use to determine whether or not we have both covid types
     * @param patientContext the patient context to check for security access to specific covid types
     * @return Returns a set of CovidDataType enums for each type that should be shown to the user
     */
    public static HashSet<CovidDataType> getCovidDataTypes(InfectionControlStatus status, PatientContext patientContext) {
        // Returns an empty set, never null, when neither type may be shown.
        HashSet<CovidDataType> types = new HashSet<>();
        if (InfectionControlUtil.shouldShowVaccines(status, patientContext)) {
            types.add(CovidDataType.VACCINE);
        }
        if (InfectionControlUtil.shouldShowTestResults(status, patientContext)) {
            types.add(CovidDataType.TEST_RESULT);
        }
        return types;
    }
}
