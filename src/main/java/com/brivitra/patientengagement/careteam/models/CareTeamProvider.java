/*
 * Models one provider from a care team response, filled by Gson from the serialized names and sent
 * through a Parcel whose write and read orders mirror each other. For messaging, direct scheduling
 * and appointment requests, a map from organization to provider id decides availability, with a
 * provider-wide flag as fallback when the map is empty. Matching getters take the organization and
 * id from that map's first entry, and the copy methods narrow a copy to that one organization.
 * Role, PCP and specialty text come from nested entries, and getSortOptions builds comparators
 * that read a collator stored on this instance.
 */
package com.brivitra.patientengagement.careteam.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.careteam.enums.CareTeamStatus;
import com.brivitra.patientengagement.core.component.IAppointmentComponentAPI;
import com.brivitra.patientengagement.core.component.IMessagingComponentAPI;
import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.utilities.GsonUtil;
import com.brivitra.patientengagement.core.utilities.LocaleUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a representation of the provider entity in a care team data call.
 */
public class CareTeamProvider extends ProviderBase implements CareTeamMember,
        IAppointmentComponentAPI.IAppointmentProvider, IMessagingComponentAPI.IMessageProvider {

    /**
     * Role entries read in order by getRoleDisplayName and getPcpType; only the first entry feeds
     * the first priority of getSpecialtyName.
     */
    @SuppressWarnings("unused")
    @SerializedName("ProviderRoles")
    private final ProviderRole[] providerRoles;

    /**
     * Second source for getSpecialtyName; only its first element is checked, and only when the
     * first role has no usable specialty name.
     */
    @SuppressWarnings("unused")
    @SerializedName("Specialties")
    private final Specialty[] specialties;

    @SuppressWarnings("unused")
    @SerializedName("Departments")
    private final Department[] departments; // Fallback source of the specialty name when roles and specialties have none

    /**
     * Provider-wide messaging flag; isMessageAvailable falls back to it only when
     * messageOrgsWithProvIds is null or empty.
     */
    @SerializedName("CanMessage")
    private final boolean canMessage;

    /**
     * Provider-wide request flag; isRequestAppointmentAvailable falls back to it only when
     * requestAppointmentOrgsWithProvIds is null or empty.
     */
    @SerializedName("CanRequestAppointment")
    private final boolean canRequestAppointment;

    /**
     * Exposed unchanged through isNewSchedulingOn; nothing else in this class reads it.
     */
    @SerializedName("IsNewSchedulingEnabled")
    private final boolean isNewSchedulingEnabled;

    /**
     * Returned as-is by canDirectSchedule, while isDirectScheduleAvailable also counts a non-empty
     * directScheduleOrgsWithProvIds, so with this flag false and one mapped organization the two
     * methods give false and true.
     */
    @SerializedName("CanDirectSchedule")
    private final boolean directScheduleEnabled;

    /**
     * Only read by isDetailsViewable.
     */
    @SuppressWarnings("unused")
    @SerializedName("CanViewProviderDetails")
    private final boolean canViewProviderDetails;

    /**
     * Only read by isHideable; it is independent of careTeamStatus.
     */
    @SerializedName("CanHideProvider")
    private final boolean canHideProvider;

    /**
     * Left non-final so setCareTeamStatus can change it; when null, writeToParcel writes
     * NoStatus's value and isHiddenStatus returns false.
     */
    @SerializedName("ProviderCareTeamStatus")
    private CareTeamStatus careTeamStatus;

    /**
     * Maps each organization that allows messaging to the provider id to use in it, filled through
     * GsonUtil.ListToMapAdapter; the initializer gives the Parcel constructor an empty map to read
     * into, and every reader still checks for null.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    @SerializedName("MessageOrgsWithProvIDs")
    private Map<Organization, String> messageOrgsWithProvIds = new HashMap<>();

    /**
     * Same shape as messageOrgsWithProvIds, for organizations that allow direct scheduling.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    @SerializedName("DirectScheduleOrgsWithProvIDs")
    private Map<Organization, String> directScheduleOrgsWithProvIds = new HashMap<>();

    /**
     * Same shape as messageOrgsWithProvIds, for organizations that accept appointment requests.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @JsonAdapter(GsonUtil.ListToMapAdapter.class)
    @SerializedName("RequestAppointmentOrgsWithProvIDs")
    private Map<Organization, String> requestAppointmentOrgsWithProvIds = new HashMap<>();

    /**
     * Only read by hasCommCenterAccess.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("HasAccessToCommCenter")
    private boolean hasAccessToCommCenter;

    /**
     * Reads fields in exactly the order writeToParcel writes them, after the base class has
     * consumed its own part; a change to one method must be mirrored in the other or later fields
     * are read from the wrong bytes. The three maps are filled in place, which works because field
     * initializers have already run by the time this body executes.
     */
    private CareTeamProvider(Parcel in) {
        super(in);
        providerRoles = in.createTypedArray(ProviderRole.CREATOR);
        specialties = in.createTypedArray(Specialty.CREATOR);
        departments = in.createTypedArray(Department.CREATOR);
        canMessage = in.readByte() != 0;
        canRequestAppointment = in.readByte() != 0;
        isNewSchedulingEnabled = in.readByte() != 0;
        directScheduleEnabled = in.readByte() != 0;
        canViewProviderDetails = in.readByte() != 0;
        canHideProvider = in.readByte() != 0;
        // The status travels as the single byte written from getValue in writeToParcel and is
        // turned back by CareTeamStatus.fromValue.
        careTeamStatus = CareTeamStatus.fromValue(in.readByte());
        hasAccessToCommCenter = in.readByte() != 0;
        in.readMap(messageOrgsWithProvIds, Organization.class.getClassLoader());
        in.readMap(directScheduleOrgsWithProvIds, Organization.class.getClassLoader());
        in.readMap(requestAppointmentOrgsWithProvIds, Organization.class.getClassLoader());
    }

    /**
     * Copies every field by reference, so the copy shares the role, specialty and department
     * arrays and the three organization maps with the source. sortCollator is not copied and stays
     * null on the copy until getSortOptions runs on it.
     */
    private CareTeamProvider(CareTeamProvider other){
        super(other);
        providerRoles = other.providerRoles;
        specialties = other.specialties;
        departments = other.departments;
        canMessage = other.canMessage;
        canRequestAppointment = other.canRequestAppointment;
        isNewSchedulingEnabled = other.isNewSchedulingEnabled;
        directScheduleEnabled = other.directScheduleEnabled;
        canViewProviderDetails = other.canViewProviderDetails;
        canHideProvider = other.canHideProvider;
        careTeamStatus = other.careTeamStatus;
        hasAccessToCommCenter = other.hasAccessToCommCenter;
        messageOrgsWithProvIds = other.messageOrgsWithProvIds;
        directScheduleOrgsWithProvIds = other.directScheduleOrgsWithProvIds;
        requestAppointmentOrgsWithProvIds = other.requestAppointmentOrgsWithProvIds;
    }

    /**
     * Set by getSortOptions and read by its comparators at compare time; null until getSortOptions
     * has run on this instance, and a later call replaces the collator that earlier comparators
     * use.
     */
    private Collator sortCollator;

    /**
     * Static accessor the anonymous comparators use to reach the collator of the provider instance
     * that created them.
     */
    public static Collator getSortCollator(CareTeamProvider self){
        return self.sortCollator;
    }

    /**
     * Returns four options in fixed order, relevance, name, role and specialty, each pairing a
     * menu item id and label with a comparator over CareTeamMember. The comparators accept lists
     * that mix providers with other member types; only the specialty comparator checks for
     * CareTeamProvider.
     */
    @Override
    public ArrayList<SortOption> getSortOptions(final Context context) {
        ArrayList<SortOption> sortOptionsList = new ArrayList<>();

        // Use the current locale, so collation is respected
        sortCollator = Collator.getInstance(LocaleUtil.getLanguageLocale());

        // Canonically equivalent characters should be treated as the same for string comparator.
        sortCollator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        // Secondary strength means that we equate upper-case and lower-case strings.
        sortCollator.setStrength(Collator.SECONDARY);

        // 1. Relevance
        sortOptionsList.add(new SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_relevance_item,
                context.getResources().getString(R.string.wp_care_team_sorting_relevance_option), new Comparator<CareTeamMember>() {
            // Returning 0 for every pair leaves the list in its incoming order under a stable
            // sort.
            @Override
            public int compare(CareTeamMember o1, CareTeamMember o2) {
                // Keeps the existing order
                return 0;
            }
        }));

        // 2. Name
        sortOptionsList.add(new SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_name_item,
                context.getResources().getString(R.string.wp_care_team_sorting_name_option), new Comparator<CareTeamMember>() {
            @Override
            public int compare(CareTeamMember o1, CareTeamMember o2) {
                // Uses the collator configured above, so with secondary strength "smith" and
                // "Smith" compare equal while accent differences still count.
                return getSortCollator(CareTeamProvider.this).compare(o1.getName(), o2.getName());
            }
        }));

        // 3. Role
        sortOptionsList.add(new SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_role_item,
                context.getResources().getString(R.string.wp_care_team_sorting_role_option), new Comparator<CareTeamMember>() {
            @Override
            public int compare(CareTeamMember o1, CareTeamMember o2) {

                // Role text comes from each member's own getRoleDisplayName, which for a provider
                // may be the localized PCP label.
                String role1 = o1.getRoleDisplayName(context);
                String role2 = o2.getRoleDisplayName(context);

                // Members with a role name sort before members without one.
                if(!StringUtils.isNullOrWhiteSpace(role1) && StringUtils.isNullOrWhiteSpace(role2))
                {
                    return -1;
                }
                else if(StringUtils.isNullOrWhiteSpace(role1) && !StringUtils.isNullOrWhiteSpace(role2))
                {
                    return 1;
                }

                // Perform a string compare using the role names
                int compareResult = getSortCollator(CareTeamProvider.this).compare(role1, role2);

                // Reached only when both roles are present or both are blank; two blank roles are
                // collated as they stand. Example: roles "Nurse" and "Nurse" give 0 here, so
                // "Adams" then sorts before "Baker" by name, while "Nurse" against "" never gets
                // here because the blank one was already placed after.
                if (compareResult != 0){
                    return compareResult;
                } else {
                    // If the role names are equal, compare by name.
                    return getSortCollator(CareTeamProvider.this).compare(o1.getName(), o2.getName());
                }
            }
        }));

        //4. Specialty. Only compared when both members are providers
        sortOptionsList.add(new SortOption(R.id.wp_careteam_providerlist_filter_menu_sortby_specialty_item,
                context.getResources().getString(R.string.wp_care_team_sorting_specialty_option), new Comparator<CareTeamMember>() {
            @Override
            public int compare(CareTeamMember o1, CareTeamMember o2) {

                // Stays 0 when either member is not a provider, which sends the pair straight to
                // the name comparison below.
                int compareResult = 0;

                // If both of the items are providers, compare by specialties
                if(o1 instanceof CareTeamProvider && o2 instanceof CareTeamProvider){

                    CareTeamProvider t1 = (CareTeamProvider)o1;
                    CareTeamProvider t2 = (CareTeamProvider)o2;

                    // Specialty text comes from the three-level fallback in getSpecialtyName, so
                    // it may be a department's specialty.
                    String s1 = t1.getSpecialtyName();
                    String s2 = t2.getSpecialtyName();

                    // Providers with a specialty name sort before providers without one.
                    if(!StringUtils.isNullOrWhiteSpace(s1) && StringUtils.isNullOrWhiteSpace(s2))
                    {
                        return -1;
                    }
                    else if(StringUtils.isNullOrWhiteSpace(s1) && !StringUtils.isNullOrWhiteSpace(s2))
                    {
                        return 1;
                    }

                    // Example: "Cardiology" against "cardiology" gives 0 under secondary strength,
                    // so that pair falls through to the name comparison.
                    compareResult = getSortCollator(CareTeamProvider.this).compare(s1, s2);
                }

                if (compareResult != 0){
                    return compareResult;
                } else {
                    // If the specialty names are equal or not compared, compare by name.
                    return getSortCollator(CareTeamProvider.this).compare(o1.getName(), o2.getName());
                }
            }
        }));


        return sortOptionsList;
    }

    /**
     * Replaces the status from the response; isHiddenStatus and the parceled byte reflect the new
     * value.
     */
    public void setCareTeamStatus(CareTeamStatus canHide) {
        careTeamStatus = canHide;
    }

    /**
     * Walks the roles in order and returns text from the first role that yields any: the PCP label
     * when that role's PCP type value is "1", else its non-blank relationship name, else its
     * non-blank PCP type name. Once an earlier role matches a later one is never consulted, so
     * roles with relationship "Nurse" then PCP value "1" give "Nurse". Returns an empty string
     * when roles are null, empty or none match.
     */
    @Override
    public String getRoleDisplayName(Context context) {
        ProviderRole[] roles = this.providerRoles;
        if(roles == null) {
            return "";
        }
        // A PCP type value of "1" is shown as "Primary Care Provider"
        for(ProviderRole role: roles) {
            NamedValue pcpType = ProviderRole.getPcpType(role);
            if (pcpType != null && pcpType.value != null && pcpType.value.equals("1")) {
                return context.getResources().getString(R.string.wp_care_team_roles_pcp);
            }
            NamedValue relationship = ProviderRole.getRelationship(role);
            if (relationship != null && !StringUtils.isNullOrWhiteSpace(relationship.name)) {
                return ProviderRole.getRelationship(role).name;
            }
            NamedValue pcpTypeName = ProviderRole.getPcpType(role);
            if(pcpTypeName != null && !StringUtils.isNullOrWhiteSpace(pcpTypeName.name)) {
                return ProviderRole.getPcpType(role).name;
            }
        }
        return "";
    }

    /**
     * Parcelable factory that rebuilds instances through the private Parcel constructor.
     */
    public static final Creator<CareTeamProvider> CREATOR = new Creator<CareTeamProvider>() {
        @Override
        public CareTeamProvider createFromParcel(Parcel in) {
            return new CareTeamProvider(in);
        }

        @Override
        public CareTeamProvider[] newArray(int size) {
            return new CareTeamProvider[size];
        }
    };

    /**
     * Reports only the provider-wide flag, unlike isDirectScheduleAvailable which also counts
     * mapped organizations.
     */
    @Override
    public boolean canDirectSchedule() {
        return directScheduleEnabled;
    }

    /**
     * @return If provider has one or more organizations that allow direct scheduling, it is directly schedulable. Otherwise if
     * the whole provider is directly schedulable, it is directly schedulable.
     */
    public boolean isDirectScheduleAvailable(){
        if (directScheduleOrgsWithProvIds != null && directScheduleOrgsWithProvIds.size() > 0){
            return true;
        }
        return directScheduleEnabled;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return If provider has one or more organizations that allow messaging, they are messageable. Otherwise if
     * the whole provider is messageable, they are messageable.
     */
    public boolean isMessageAvailable() {
        if (messageOrgsWithProvIds != null && messageOrgsWithProvIds.size() > 0){
            return true;
        }
        return canMessage;
    }

    /**
     * @return If provider has one or more organizations that allow APPT requests, they are requestable. Otherwise if
     * the whole provider is APPT-requestable, they are APPT-requestable.
     */
    public boolean isRequestAppointmentAvailable() {
        if (requestAppointmentOrgsWithProvIds != null && requestAppointmentOrgsWithProvIds.size() > 0){
            return true;
        }
        return canRequestAppointment;
    }

    public boolean isHideable() {
        return canHideProvider;
    }

    /**
     * Always false for this type, as is isProviderIdEncrypted.
     */
    @Override
    public boolean isIdEncrypted() {
        return false;
    }

    @Override
    public String getId() {
        return getProviderID();
    }

    /**
     * This model has no out-of-contact field, so the interface method always gets null.
     */
    @Override
    public Date getOutOfContactEndDate() {
        return null;
    }

    /**
     * Picks the organization by the same priority as asDirectScheduleCopy: direct scheduling
     * first, then appointment requests, then the base organization. A null choice, possible when
     * an action is available only through its flag and getOrganization returns null, is replaced
     * by an empty Organization before its fields are copied into PEOrganizationInfo.
     */
    @Override
    public PEOrganizationInfo getPEOrganization() {
        final Organization org;
        if(isDirectScheduleAvailable()) {
            org = getDirectScheduleOrganization();
        } else if(isRequestAppointmentAvailable()) {
            org = getRequestAppointmentOrganization();
        } else {
            org = this.getOrganization();
        }
        final Organization organization = org != null ? org : new Organization();
        return new PEOrganizationInfo(organization.getOrganizationID(), organization.getOrganizationName(),
                organization.getLogoUrl(), organization.getLinkStatus(), organization.isExternal());
    }

    @Override
    public boolean isProviderIdEncrypted() {
        return false;
    }

    /**
     * Uses the messaging organization when messaging is available, otherwise the base
     * organization, with the same empty-Organization fallback for null.
     */
    @Override
    public PEOrganizationInfo getPEOrganizationForMessage() {
        final Organization organization;
        if(isMessageAvailable()) {
            organization = getMessageOrganization();
        } else {
            organization = getOrganization();
        }
        final Organization org = organization != null ? organization : new Organization();
        return new PEOrganizationInfo(org.getOrganizationID(), org.getOrganizationName(),
                org.getLogoUrl(), org.getLinkStatus(), org.isExternal());
    }

    /**
     * Skips roles whose PCP type or its value is null and returns a value, not a name; an empty
     * string means none was found, including when roles are null. Example: PCP values null then
     * "1" give "1".
     */
    @Override
    public String getPcpType() {
        ProviderRole[] roles = providerRoles;
        if(roles == null) {
            return "";
        }
        // Returns the first PCP type value found
        for(ProviderRole role: roles) {
            NamedValue pcpType = ProviderRole.getPcpType(role);
            if(pcpType != null) {
                String value = pcpType.value;
                if(value != null) {
                    return value;
                }
            }
        }
        return "";
    }

    @Override
    public String getPhotoUrl() {
        return getImageURL();
    }

    /**
     * @return Whether the CanViewProviderDetails field allows showing the details of this care team member.
     */
    public boolean isDetailsViewable() {
        return canViewProviderDetails;
    }

    /**
     * @return The providers organization for direct scheduling. If there is not a direct schedulable organization in the list of organizations for this provider, returns the default organization
     */
    public Organization getDirectScheduleOrganization(){

        // An unavailable action yields a new empty Organization rather than null; the fallback to
        // getOrganization below can still return whatever the base class holds.
        if(!isDirectScheduleAvailable()) {
            return new Organization();
        }

        if (directScheduleOrgsWithProvIds != null && directScheduleOrgsWithProvIds.size() > 0){
            // Takes whichever entry the map's iterator returns first, so with several mapped
            // organizations the choice follows iteration order; getDirectScheduleProviderId reads
            // the same first entry, so the two agree while the map is unchanged.
            return directScheduleOrgsWithProvIds.entrySet().iterator().next().getKey();
        } else {
            return getOrganization();
        }
    }

    /**
     * @return The providers organization for messaging. If there is not a messageable organization in the list of organizations for this provider, returns the default organization
     */
    public Organization getMessageOrganization(){

        // Same rules as getDirectScheduleOrganization, applied to the messaging map and flag.
        if(!isMessageAvailable()) {
            return new Organization();
        }

        if (messageOrgsWithProvIds != null && messageOrgsWithProvIds.size() > 0){
            // getMessageProviderId reads this same first entry, so organization and id stay
            // paired.
            return messageOrgsWithProvIds.entrySet().iterator().next().getKey();
        } else {
            return getOrganization();
        }
    }

    /**
     * @return The providers organization for APPT requests. If there is not a APPT requestable organization in the list of organizations for this provider, returns the default organization
     */
    public Organization getRequestAppointmentOrganization(){

        // Same rules as getDirectScheduleOrganization, applied to the appointment-request map and
        // flag.
        if(!isRequestAppointmentAvailable()) {
            return new Organization();
        }

        if (requestAppointmentOrgsWithProvIds != null && requestAppointmentOrgsWithProvIds.size() > 0){
            // getRequestAppointmentProviderId reads this same first entry, so organization and id
            // stay paired.
            return requestAppointmentOrgsWithProvIds.entrySet().iterator().next().getKey();
        } else {
            return getOrganization();
        }
    }

    /**
     * @return The providers id for direct scheduling. If there is not a direct schedulable organization in the list of organizations for this provider, returns the default providerID
     */
    public String getDirectScheduleProviderId(){

        // Returns null, not an empty id, when direct scheduling is unavailable;
        // asDirectScheduleCopy only calls this after checking availability.
        if(!isDirectScheduleAvailable()) {
            return null;
        }

        if (directScheduleOrgsWithProvIds != null && directScheduleOrgsWithProvIds.size() > 0){
            // The value paired with the organization that getDirectScheduleOrganization returns,
            // i.e. the provider's id inside that organization.
            return directScheduleOrgsWithProvIds.entrySet().iterator().next().getValue();
        } else {
            // With only the provider-wide flag set, the provider's own id is used.
            return getId();
        }
    }

    /**
     * @return The providers id for messaging. If there is not a messageable organization in the list of organizations for this provider, returns the default providerID
     */
    public String getMessageProviderId(){

        // Returns null when messaging is unavailable, and asMessageCopy stores that null as the
        // copy's provider id.
        if(!isMessageAvailable()) {
            return null;
        }

        if (messageOrgsWithProvIds != null && messageOrgsWithProvIds.size() > 0){
            return messageOrgsWithProvIds.entrySet().iterator().next().getValue();
        } else {
            return getId();
        }
    }

    /**
     * @return The providers id for APPT requests. If there is not a APPT requestable organization in the list of organizations for this provider, returns the default providerID
     */
    public String getRequestAppointmentProviderId(){

        // Returns null when requests are unavailable; asDirectScheduleCopy only calls this after
        // checking availability.
        if(!isRequestAppointmentAvailable()) {
            return null;
        }

        if (requestAppointmentOrgsWithProvIds != null && requestAppointmentOrgsWithProvIds.size() > 0){
            return requestAppointmentOrgsWithProvIds.entrySet().iterator().next().getValue();
        } else {
            return getId();
        }
    }

    public CareTeamStatus getCareTeamStatus() {
        return careTeamStatus;
    }

    /**
     * Looks only at the first element of each source and moves on when it is missing or its name
     * is blank. Example: the first role's specialty name is "  ", specialties is empty and the
     * first department's specialty is "Dermatology", so the result is "Dermatology". Returns an
     * empty string when no source has a non-blank name.
     */
    public String getSpecialtyName(){
        // Priority #1: Use the specialty of the first item in the ProviderRole list
        NamedValue specialty;

        if (providerRoles != null && providerRoles.length > 0 &&
                ProviderRole.getSpecialty(providerRoles[0]) != null &&
                !StringUtils.isNullOrWhiteSpace(ProviderRole.getSpecialty(providerRoles[0]).name)) {
            specialty = ProviderRole.getSpecialty(providerRoles[0]);
        }
        // Priority #2: Use the first item in the Specialties list
        else if (specialties != null && specialties.length > 0 &&
                !StringUtils.isNullOrWhiteSpace(specialties[0].name)) {
            specialty = specialties[0];
        }
        // Priority #3: Use the first item in the Departments list
        else if (departments != null && departments.length > 0 &&
                Department.getSpecialty(departments[0]) != null &&
                !StringUtils.isNullOrWhiteSpace(Department.getSpecialty(departments[0]).name)) {
            specialty = Department.getSpecialty(departments[0]);
        }
        else {
            specialty = null;
        }

        if (specialty != null){
            return specialty.name;
        }

        return "";
    }

    /**
     * @return Provider's authorization to access the comm center.
     */
    public boolean hasCommCenterAccess(){
        return hasAccessToCommCenter;

    }

    /**
     * Returns provider with organizations and provider id overwritten for the
     * organization that can be used for direct scheduling.
     */
    public CareTeamProvider asDirectScheduleCopy() {
        // The copy shares arrays and maps with this instance; the overrides below go through
        // base-class setters on the copy.
        CareTeamProvider careTeamProvider = new CareTeamProvider(this);

        // Direct scheduling wins over appointment requests, matching getPEOrganization; when
        // neither is available the copy is returned without overrides.
        if (careTeamProvider.isDirectScheduleAvailable()) {
            careTeamProvider.setProviderId(careTeamProvider.getDirectScheduleProviderId());
            // The copy's organizations become a single-element array holding only the chosen
            // organization.
            careTeamProvider.setOrganizations(new Organization[]{careTeamProvider.getDirectScheduleOrganization()});
        } else if (careTeamProvider.isRequestAppointmentAvailable()) {
            careTeamProvider.setProviderId(careTeamProvider.getRequestAppointmentProviderId());
            careTeamProvider.setOrganizations(new Organization[]{careTeamProvider.getRequestAppointmentOrganization()});
        }
        return careTeamProvider;
    }

    /**
     * Returns provider with organizations and provider id overwritten for the
     * organization that can be used for messaging.
     */
    public CareTeamProvider asMessageCopy() {
        // Applies the messaging id and organization with no availability check; when messaging is
        // unavailable the copy gets a null provider id and one empty Organization.
        CareTeamProvider careTeamProvider = new CareTeamProvider(this);

        careTeamProvider.setProviderId(careTeamProvider.getMessageProviderId());
        careTeamProvider.setOrganizations(new Organization[]{careTeamProvider.getMessageOrganization()});
        return careTeamProvider;
    }

    public boolean isExternalOrganization() {
        return getOrganization().isExternal();
    }

    /**
     * A null status counts as not hidden.
     */
    public boolean isHiddenStatus(){
        return (careTeamStatus == CareTeamStatus.Hidden);
    }

    public boolean isNewSchedulingOn() {
        return isNewSchedulingEnabled;
    }

    /**
     * Write order must match the Parcel constructor field for field, with the base class written
     * first.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedArray(providerRoles, flags);
        dest.writeTypedArray(specialties, flags);
        dest.writeTypedArray(departments, flags);
        dest.writeByte((byte) (canMessage ? 1 : 0));
        dest.writeByte((byte) (canRequestAppointment ? 1 : 0));
        dest.writeByte((byte) (isNewSchedulingEnabled ? 1 : 0));
        dest.writeByte((byte) (directScheduleEnabled ? 1 : 0));
        dest.writeByte((byte) (canViewProviderDetails ? 1 : 0));
        dest.writeByte((byte) (canHideProvider ? 1 : 0));
        // A null status is written as NoStatus, so a parceled null comes back as whatever
        // CareTeamStatus.fromValue returns for NoStatus's value.
        CareTeamStatus status = this.careTeamStatus == null ? CareTeamStatus.NoStatus : this.careTeamStatus;
        // The status value is narrowed to one byte, so getValue results must fit in a byte for the
        // round trip through fromValue to hold.
        dest.writeByte((byte) (status.getValue()));
        dest.writeByte((byte) (hasAccessToCommCenter ? 1 : 0));
        // Maps go last and are read back in this same order into the constructor's pre-initialized
        // maps.
        dest.writeMap(messageOrgsWithProvIds);
        dest.writeMap(directScheduleOrgsWithProvIds);
        dest.writeMap(requestAppointmentOrgsWithProvIds);
    }

    /**
     * One role entry holding up to three named values, each possibly null; the static getters read
     * fields directly and expect a non-null role.
     */
    public static class ProviderRole implements Parcelable {

        public static Relationship getRelationship(ProviderRole providerRole) {
            return providerRole.relationship;
        }

        public static PcpType getPcpType(ProviderRole providerRole) {
            return providerRole.pcpType;
        }

        public static Specialty getSpecialty(ProviderRole providerRole) {
            return providerRole.specialty;
        }

        @SuppressWarnings("unused")
        @SerializedName("Relationship")
        private final Relationship relationship;

        @SuppressWarnings("unused")
        @SerializedName("PCPType")
        private final PcpType pcpType;

        @SuppressWarnings("unused")
        @SerializedName("Specialty")
        private final Specialty specialty;

        /**
         * Relationship, PCP type and specialty are read in the order writeToParcel below writes
         * them.
         */
        private ProviderRole(Parcel in) {
            relationship = in.readParcelable(Relationship.class.getClassLoader());
            pcpType = in.readParcelable(PcpType.class.getClassLoader());
            specialty = in.readParcelable(Specialty.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(relationship, flags);
            dest.writeParcelable(pcpType, flags);
            dest.writeParcelable(specialty, flags);
        }

        public static final Creator<ProviderRole> CREATOR = new Creator<ProviderRole>() {
            @Override
            public ProviderRole createFromParcel(Parcel in) {
                return new ProviderRole(in);
            }

            @Override
            public ProviderRole[] newArray(int size) {
                return new ProviderRole[size];
            }
        };
    }

    /**
     * Shared shape for a code and display text; a PCP type value of "1" drives the PCP label,
     * while name supplies the shown text. The subclasses add only their Parcelable factory.
     */
    public abstract static class NamedValue implements Parcelable {

        @SuppressWarnings("unused")
        @SerializedName("Value")
        public final String value;

        @SerializedName("Name")
        public final String name;

        /**
         * Value is read before name, mirroring writeToParcel.
         */
        private NamedValue(Parcel in) {
            value = in.readString();
            name = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(value);
            dest.writeString(name);

        }
    }

    /**
     * Relationship entry of a role; getRoleDisplayName uses its name.
     */
    public static class Relationship extends NamedValue {

        private Relationship(Parcel in){
            super(in);
        }

        public static final Creator<Relationship> CREATOR = new Creator<Relationship>() {
            @Override
            public Relationship createFromParcel(Parcel in) {
                return new Relationship(in);
            }

            @Override
            public Relationship[] newArray(int size) {
                return new Relationship[size];
            }
        };
    }

    /**
     * PCP type entry of a role; getRoleDisplayName reads its value and name, getPcpType its value.
     */
    public static class PcpType extends NamedValue {

        private PcpType(Parcel in){
            super(in);
        }

        public static final Creator<PcpType> CREATOR = new Creator<PcpType>() {
            @Override
            public PcpType createFromParcel(Parcel in) {
                return new PcpType(in);
            }

            @Override
            public PcpType[] newArray(int size) {
                return new PcpType[size];
            }
        };
    }

    /**
     * Specialty entry used by roles, the specialties list and departments; getSpecialtyName
     * returns its name.
     */
    public static class Specialty extends NamedValue {

        private Specialty(Parcel in){
            super(in);
        }

        public static final Creator<Specialty> CREATOR = new Creator<Specialty>() {
            @Override
            public Specialty createFromParcel(Parcel in) {
                return new Specialty(in);
            }

            @Override
            public Specialty[] newArray(int size) {
                return new Specialty[size];
            }
        };
    }

    /**
     * Department entry; of its fields only specialty is read elsewhere in this class, as the third
     * fallback of getSpecialtyName.
     */
    public static class Department implements Parcelable {

        @SuppressWarnings("unused")
        @SerializedName("ID")
        private final String id;

        @SuppressWarnings("unused")
        @SerializedName("Name")
        private final String name;

        @SuppressWarnings("unused")
        @SerializedName("Specialty")
        private final Specialty specialty;

        /**
         * Id, name and specialty are read in the order writeToParcel writes them.
         */
        private Department(Parcel in) {
            id = in.readString();
            name = in.readString();
            specialty = in.readParcelable(Department.class.getClassLoader());
        }

        /**
         * Expects a non-null department; getSpecialtyName only passes the first array element
         * after checking the array is non-empty.
         */
        public static Specialty getSpecialty(Department department){
            return department.specialty;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
            dest.writeParcelable(specialty, flags);
        }

        public static final Creator<Department> CREATOR = new Creator<Department>() {
            @Override
            public Department createFromParcel(Parcel in) {
                return new Department(in);
            }

            @Override
            public Department[] newArray(int size) {
                return new Department[size];
            }
        };
    }
}
