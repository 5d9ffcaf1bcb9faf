/*
 * Chooses and fills the patient-information section of a scheduling screen: a demographics form, a
 * declaration model for the SomeoneElse case and a read-only demographics store. All three are
 * looked up through getKoin(). onDemographicsLoaded picks one of three modes (read-only store,
 * editable form or blank form) and then copies any loaded record into the form fields. The
 * declaration setter shows or hides the declaration model and its time slots, and isCollapsed
 * combines that choice with form visibility. buildDemographics and buildFormDemographics read the
 * entered values back, and while the declaration model is collapsed they prefer stored data.
 */
package elroro.patientinfo

import com.bradavel.analytics.AnalyticClient
import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import com.bradavel.healthapp.mvvm.ui.scheduling.PatientDeclaration
import elroro.dialogs.fromLocalDate
import elroro.dialogs.toAddress
import elroro.dialogs.toLocalDate2
import elroro.logging3.LogManager
import elroro.common.PatientRepository
import elroro.viewmodel2.TitledItem
import elroro.app.setup.AppBootstrap
import org.elroro.services.patient.models.Address
import org.elroro.services.patient.models.Gender
import org.elroro.services.patient.models.HumanName
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.virtualvisit.models.CatchmentArea
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.properties.Delegates.observable

class PatientInformationViewModel2 : TitledItem() {

    var catchmentArea: CatchmentArea? = null
    /**
     * Each dependency is resolved on first access and then cached, and SYNCHRONIZED mode makes
     * concurrent first reads share one instance; init touches demographicsForm and account, so
     * those two are resolved during construction.
     */
    val demographicsForm: PatientInformationViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(PatientInformationViewModel::class, null, null)
    }

    val account: DeclarationViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(DeclarationViewModel::class, null, null)
    }

    val demographicsStore: PatientDemographicsState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(PatientDemographicsState::class, null, null)
    }

    val eligibility: PatientRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(PatientRepository::class, null, null)
    }

    val analytics: AnalyticClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j(AnalyticClient::class, null, null)
    }

    override fun isCollapsed(): Boolean {
        // For example, SomeoneElse with a visible declaration model stays expanded even when the
        // form is gone.
        return demographicsForm.isGone && (isSelf || account.isGone)
    }

    //region Presenter wiring
    var flow = Flow.None
    var pendingMessage: String? = null
    /**
     * Delegates.observable runs its callback on every assignment, so setting loading always sends
     * the notification, even when the value is unchanged.
     */
    var loading by observable(false) { _, _, _ -> notifyPropertyChanged(77) }
    fun onDemographicsLoaded(demographics: PatientDemographics?) {
        // Reset first so that only the editable branch leaves editable true.
        editable = false
        // saveDemographics is called only for a non-null record, and its result picks the
        // read-only store over the editable form; a false result falls through to the next branch.
        if (demographics != null && eligibility.saveDemographics(demographics)) {
            LogManager.instance.info("PatientInformationViewModel: Account Authorized: ${AppBootstrap.isAccountAuthorized}; Has Valid Demographics:True; Showing the Non-editable form with demographics from ${demographics.ehrSystemName}.")
            showNonEditableForm(demographics)
        } else if (demographics != null) {
            LogManager.instance.info("PatientInformationViewModel: Account Authorized: ${AppBootstrap.isAccountAuthorized}; Has Valid Demographics:False; Showing the Editable form with demographics from ${demographics.ehrSystemName}.")
            showEditableForm()

        } else {
            LogManager.instance.info("PatientInformationViewModel: Account Authorized: ${AppBootstrap.isAccountAuthorized}; No Demographics exists; Brand new user: Showing the blank form.")
            showBlankForm()
        }
        // Runs after the mode is chosen, so the form holds the record's values in both the
        // read-only and editable cases, although the form itself is hidden in the read-only case.
        if (demographics != null) {
            fillForm(demographics)
        }
    }
    //endregion

    var authorized by observable(false) { _, _, _ -> notifyPropertyChanged(140) }
    /**
     * Changed only by onDemographicsLoaded and showEditableForm.
     */
    var editable = false
        private set

    var declaration: PatientDeclaration = PatientDeclaration.Self
        set(value) {
            // Any other declaration value leaves visibility alone but is still stored and
            // notified.
            when (value) {
                PatientDeclaration.Self -> {
                    account.visibilityState = VisibilityState.Gone
                    account.timeSlots.visibilityState = VisibilityState.Gone
                }
                PatientDeclaration.SomeoneElse -> {
                    account.visibilityState = VisibilityState.Visible
                    account.timeSlots.visibilityState = VisibilityState.Visible
                }
                else -> {
                }
            }
            // Stored before the notifications, so listeners reading isSelf or isSomeoneElse see
            // the new value.
            field = value
            notifyPropertyChanged(145)
            notifyPropertyChanged(95)
            notifyPropertyChanged(53)
        }

    init {
        addChildren(demographicsForm, account)
        setValidRecursive(true)

        // Sends the same id as the last notification in the declaration setter.
        account.onToggle = {
            notifyPropertyChanged(53)
        }
    }

    val isSelf: Boolean
        get() = declaration == PatientDeclaration.Self

    val isSomeoneElse: Boolean
        get() = declaration == PatientDeclaration.SomeoneElse

    //region Form handling
    fun fillForm(demographics: PatientDemographics) {
        demographicsForm.firstNameField.fill(demographics.name.given)
        demographicsForm.lastNameField.fill(demographics.name.family)
        demographicsForm.consentSection.fill(demographics.homePhone)
        // Month-day-year pattern: a birthdate of March 5, 1990 formats as "03-05-1990".
        val formatter = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())
        val dob = formatter.format(fromLocalDate(demographics.birthdate))
        demographicsForm.addressSection.fill(dob)
        demographicsForm.phoneSection.fill(demographics.gender.name)
        // An empty value leaves emergencySection unchanged.
        if (demographics.last4SSN.isNotEmpty()) {
            demographicsForm.emergencySection.fill(demographics.last4SSN)
        }
        // A record with no addresses leaves the header section as it was.
        val address = demographics.addresses.firstOrNull() ?: return
        demographicsForm.headerSection.line1Field.fill(address.line1)
        demographicsForm.headerSection.line2Field.fill(address.line2)
        demographicsForm.headerSection.cityField.fill(address.city)
        demographicsForm.headerSection.stateField.fill(address.state)
        demographicsForm.headerSection.postalCodeField.fill(address.postalCode)
    }

    /**
     * Same as showEditableForm except that editable is left as it is.
     */
    fun showBlankForm() {
        demographicsStore.patientDemographics = null
        demographicsForm.visibilityState = VisibilityState.Visible
        demographicsStore.visibilityState = VisibilityState.Gone
        demographicsForm.isGone = false
    }

    fun showEditableForm() {
        editable = true
        demographicsStore.patientDemographics = null
        demographicsForm.visibilityState = VisibilityState.Visible
        demographicsStore.visibilityState = VisibilityState.Gone
        demographicsForm.isGone = false
    }

    /**
     * Keeps the record in the store and hides the form; the form's isGone then feeds isCollapsed.
     */
    fun showNonEditableForm(demographics: PatientDemographics) {
        demographicsStore.patientDemographics = demographics
        demographicsForm.visibilityState = VisibilityState.Gone
        demographicsStore.visibilityState = VisibilityState.Visible
        demographicsForm.isGone = true
    }

    /**
     * An empty stored address list, like a missing record, falls back to an address built from
     * headerSection.
     */
    fun findPatientAddress(): Address =
            demographicsStore.patientDemographics?.addresses?.firstOrNull()
                    ?: demographicsForm.headerSection.toAddress()

    fun resolveGender(): Gender =
            demographicsStore.patientDemographics?.gender ?: demographicsForm.phoneSection.selectedGender()

    /**
     * All fields come from the declaration model's inputs, except address, email and home phone,
     * which go through the resolve helpers and may use stored data.
     */
    fun buildDemographics(defaultEmail: String): PatientDemographics {
        return account.run {
            PatientDemographics(
                    addresses = listOf(resolveAddress()),
                    birthdate = toLocalDate2(declarationModel.dateText()),
                    email = resolveEmail(defaultEmail),
                    gender = slotModel.selectedGender(),
                    name = HumanName(family = scheduleModel.text(), given = patientModel.text()),
                    last4SSN = settings.text(),
                    homePhone = resolveHomePhone())
        }
    }

    /**
     * If the declaration model is collapsed the stored email is used, otherwise its header text. A
     * null or blank result falls back to defaultEmail, so "  " yields defaultEmail.
     */
    fun resolveEmail(defaultEmail: String): String {
        val email =
                if (account.collapsed) demographicsStore.patientDemographics?.email
                else account.header.text()
        return email.takeIf { !email.isNullOrBlank() }
                ?: defaultEmail
    }

    /**
     * Collapsed uses the stored or form address; otherwise the address comes from the declaration
     * model's footer.
     */
    fun resolveAddress(): Address =
            if (account.collapsed) findPatientAddress() else account.footer.toAddress()

    fun resolveHomePhone(): String =
            if (account.collapsed)
                /**
                 * A missing stored record or home phone falls back to the form's consentSection
                 * text.
                 */
                demographicsStore.patientDemographics?.homePhone
                        ?: demographicsForm.consentSection.text()
            else account.summary.text()

    fun buildFormDemographics(userEmail: String): PatientDemographics {
        // Reads only the demographics form, and the caller supplies the email; an empty
        // emergencySection text is sent as "0000".
        return PatientDemographics(
                addresses = listOf(demographicsForm.headerSection.toAddress()),
                birthdate = toLocalDate2(demographicsForm.addressSection.dateText()),
                email = userEmail,

                gender = demographicsForm.phoneSection.selectedGender(),
                name = HumanName(family = demographicsForm.lastNameField.text(), given = demographicsForm.firstNameField.text()),
                last4SSN = if (demographicsForm.emergencySection.text().isEmpty()) "0000" else demographicsForm.emergencySection.text(),
                homePhone = demographicsForm.consentSection.text())
    }

    /**
     * True for Self, or for SomeoneElse with a collapsed declaration model, and in either case
     * only while the store's viewState equals Visible's.
     */
    fun isSectionVisible(): Boolean {
        return (isSelf || (account.collapsed && isSomeoneElse))
                && demographicsStore.viewState == VisibilityState.Visible.viewState
    }
    //endregion
}
