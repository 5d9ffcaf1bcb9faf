package com.brivitra.patientengagement.infectioncontrol.utilities;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.infectioncontrol.R;
import com.brivitra.patientengagement.infectioncontrol.models.TestResult;
import com.brivitra.patientengagement.infectioncontrol.models.TestResultStatus;
import com.brivitra.patientengagement.infectioncontrol.models.VaccineStatus;

/**
 * Utility class for formatting infection control strings.
 */
public class InfectionControlFormatter {

    /**
     * Creates the status text for the given test result status
     *
     * @param c      Context for accessing string resources
     * @param status The status to return the text for
     * @return The formatted status text
     */
    public static String getTestStatusText(Context c, TestResultStatus status) {
        // status must be non-null, because switching on a null enum throws NullPointerException.
        switch (status) {
            case Detected:
                return c.getString(R.string.wp_infection_control_covid_test_status_detected);
            case NotDetected:
                return c.getString(R.string.wp_infection_control_covid_test_status_not_detected);
            case Pending:
                return c.getString(R.string.wp_infection_control_covid_test_status_pending);
            // default also covers any constant added later.
            case Unknown:
            default:
                return c.getString(R.string.wp_infection_control_covid_test_status_unknown);
        }
    }

    /**
     * Same functionality as {@link #getTestStatusText(Context, TestResultStatus)} but includes a secondary row with
     * details on the when the status was last updated
     *
     * @param c      Context for accessing string resources
     * @param status The status to return the text for
     * @param result The test result this status represents, if applicable
     * @return The formatted status text
     */
    public static String getTestStatusSummary(Context c, TestResultStatus status, TestResult result) {
        String statusText = getTestStatusText(c, status);
        // With no result the value is empty, so the days-ago branch runs with a count of 0.
        String statusHoursAgo = result != null ? result.getStatusHoursAgo() : "";
        boolean hasHoursAgo = !StringUtils.isNullOrWhiteSpace(statusHoursAgo);

        if (hasHoursAgo) {
            int hoursAgo;
            try {
                // For example "5" gives 5. Text such as "5h" fails to parse, clears hasHoursAgo
                // and falls through to the days-ago line.
                hoursAgo = Integer.parseInt(statusHoursAgo);
            } catch (NumberFormatException ex) {
                hoursAgo = 0;
                hasHoursAgo = false;
            }

            if (hasHoursAgo) {
                // hoursAgo both selects the plural form and fills the format argument.
                String hoursAgoText = c.getResources().getQuantityString(
                        R.plurals.wp_infection_control_covid_test_status_hoursago,
                        hoursAgo,
                        hoursAgo
                );
                return TextUtils.join("\n", new String[]{statusText, hoursAgoText});
            }
        }

        // With no result the day count is 0.
        int daysAgo = result != null ? DateUtil.getDaysSinceDate(result.getResultDate()) : 0;
        // A negative count, which occurs for a result date in the future, is clamped to 0. For
        // example -2 becomes 0.
        daysAgo = daysAgo < 0 ? 0 : daysAgo;
        String daysAgoText = c.getResources().getQuantityString(
                R.plurals.wp_infection_control_covid_test_status_daysago,
                daysAgo,
                daysAgo
        );
        return TextUtils.join("\n", new String[]{statusText, daysAgoText});
    }

    /**
     * Creates the status text for the given vaccine status
     *
     * @param c              Context for accessing string resources
     * @param status         The status to return the text for
     * @param numberOfDoses  The number of vaccine doses completed
     * @param isPreTransform Whether the pre-login variant of the text should be used
     * @return The formatted status text, or null if the status has no text
     */
    public static String getVaccineStatusText(Context c, VaccineStatus status, int numberOfDoses, boolean isPreTransform) {
        // status must be non-null. Hidden has no case, so it falls through and returns null.
        switch (status) {
            case Completed:
            case InProgress:
                Resources res = c.getResources();
                if (isPreTransform) {
                    // Pre-login variant of the completed doses text
                    return res.getQuantityString(R.plurals.wp_infection_control_covid_vaccine_status_completed_doses_prelogin, numberOfDoses, String.valueOf(numberOfDoses));
                }
                // numberOfDoses selects the plural form and is passed as a string argument. For
                // example 2 selects quantity 2 with argument "2".
                return res.getQuantityString(R.plurals.wp_infection_control_covid_vaccine_status_completed_doses, numberOfDoses, String.valueOf(numberOfDoses));
            case NotStarted:
                return c.getString(R.string.wp_infection_control_covid_vaccine_status_not_started);
            case Unknown:
                return c.getString(R.string.wp_infection_control_covid_vaccine_status_unknown);
        }

        return null;
    }

}
