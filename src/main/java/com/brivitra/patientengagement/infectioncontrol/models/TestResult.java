package com.brivitra.patientengagement.infectioncontrol.models;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

/**
 * Model representation of a test result.
 */
public class TestResult implements Serializable {

    /**
     * The JSON key "Id" fills orderId, which getId returns.
     */
    @SerializedName("Id")
    private String orderId;

    @SerializedName("Key")
    private String testKey;

    @SerializedName("Name")
    private String testName;

    /**
     * Stored as the raw server string and parsed by getResultDate on every call.
     */
    @SerializedName("ResultDate")
    private String resultDate;

    @SerializedName("Status")
    private TestResultStatus status;

    @SerializedName("OrderingProviderId")
    private String orderingProviderId;

    @SerializedName("OrderingProviderName")
    private String orderingProviderName;

    @SerializedName("IsHealthWalletSupported")
    private boolean healthWalletSupported;

    @SerializedName("OrganizationInfo")
    private PEOrganizationInfo organizationInfo;

    @SerializedName("ResultingLabName")
    private String resultingLabName;

    /**
     * Arrives as a string. InfectionControlFormatter parses it as an integer and falls back to
     * days since the result date when it is blank or not a whole number.
     */
    @SerializedName("StatusHoursAgo")
    private String statusHoursAgo;

    /**
     * This flag arrives separately from collectInstantIso. hasTimingInfo checks the parsed dates,
     * not these flags.
     */
    @SerializedName("HasCollectTime")
    private boolean hasCollectTime;

    @SerializedName("CollectInstISO")
    private String collectInstantIso;

    @SerializedName("CollectTZ")
    private String collectTimeZone;

    @SerializedName("HasResultingTime")
    private boolean hasResultingTime;

    @SerializedName("ResultingInstISO")
    private String resultingInstantIso;

    @SerializedName("ResultingTZ")
    private String resultingTimeZone;

    @SerializedName("CanShowH2GDetailsLocally")
    private boolean canShowH2GDetailsLocally;

    /**
     * Get the id of the test result.
     *
     * @return the Id
     */
    public String getId() {
        return orderId;
    }

    /**
     * Get the key of the test result.
     *
     * @return the Key
     */
    public String getKey() {
        return testKey;
    }

    /**
     * Get the name of the test result.
     *
     * @return the Name
     */
    public String getName() {
        return testName;
    }

    /**
     * Get the date of the test result.
     *
     * @return the date
     */
    public Date getResultDate() {
        // Uses the date-only server format, unlike the collect and resulting instants, which use
        // the date-time format.
        return DateUtil.getDateFromServerDateFormat(resultDate);
    }

    /**
     * Get the status of the test result.
     *
     * @return the status
     */
    public TestResultStatus getStatus() {
        return status;
    }

    public String getOrderingProviderName() {
        return orderingProviderName;
    }

    /**
     * Get the organization info of the test result.
     */
    public PEOrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    /**
     * Returns whether the H2G details screen may be shown locally for this test result.
     *
     * @return Whether we can show the details screen for this test result without intermediary
     */
    public boolean canShowH2GDetailsLocally() {
        return canShowH2GDetailsLocally;
    }

    /**
     * Get the name of the Resulting Lab.
     *
     * @return the ResultingLabName
     */
    public String getResultingLabName() {
        return resultingLabName;
    }

    /**
     * Get the status hours ago.
     *
     * @return the StatusHoursAgo
     */
    public String getStatusHoursAgo() {
        return statusHoursAgo;
    }

    /**
     * Get whether or not the test has a collect time value.
     *
     * @return true if the test has a collect time, false otherwise.
     */
    public boolean hasCollectTimeValue() {
        return hasCollectTime;
    }

    /**
     * Get whether or not the test has a resulting time value.
     *
     * @return true if the test has a resulting time, false otherwise.
     */
    public boolean hasResultingTimeValue() {
        return hasResultingTime;
    }

    /**
     * Get the specimen collection date of the test result.
     *
     * @return the CollectDate as a Date
     */
    public Date getCollectDate() {
        // The time zone is held separately in collectTimeZone and is not applied here.
        return DateUtil.getDateTimeFromServerDateFormat(collectInstantIso);
    }

    /**
     * Get the specimen collection time zone of the test result.
     *
     * @return the CollectTimeZone
     */
    public String getCollectTimeZone() {
        return collectTimeZone;
    }

    /**
     * Get the lab's resulting date of the test result.
     *
     * @return the ResultingDate as a Date
     */
    public Date getResultingDate() {
        return DateUtil.getDateTimeFromServerDateFormat(resultingInstantIso);
    }

    /**
     * Get the resulting time zone of the test result.
     *
     * @return the ResultingTZ
     */
    public String getResultingTimeZone() {
        return resultingTimeZone;
    }

    /**
     * Check if the test result has any timing information.
     *
     * @return true if a collect date, resulting date or resulting lab name is present
     */
    public boolean hasTimingInfo() {
        // Any one of the three is enough, so a lab name alone counts even with no dates. A
        // whitespace-only lab name counts as absent.
        return getCollectDate() != null || getResultingDate() != null ||
                !StringUtils.isNullOrWhiteSpace(getResultingLabName());
    }
}
