/*
 * Builds the insurance payment entry from injected form fields: a payer picker, a member ID field
 * and four primary-holder fields whose visibility follows the visible flag. All six are registered
 * as children in the init block, and the payer ID comes from the payer picker's current text.
 */
package elroro.payment

import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import elroro.booking.PaymentSourceItem
import elroro.di.FormFieldKeys
import elroro.selector.GenderPicker
import elroro.validation.NameValidator
import elroro.validation.RequiredValidator
import elroro.validation2.DateOfBirthValidator
import org.koin.core.component.inject

class PaymentInfoViewModel(
	title: String = "",
	position: Int = 0,
	isSelected: Boolean = false,
	paymentType: PaymentSource = PaymentSource.Insurance
) : PaymentSourceItem(
	title,
	position,
	isSelected,
	paymentType
) {
	/**
	 * Koin's inject delegates resolve on first access; hideStatusViews in init touches four of
	 * them and addChildren then touches all six, so every field is resolved while the object is
	 * being constructed.
	 */
	private val insurancePayerViewModel by inject<InsurancePayerViewModel>()
	private val baseViewModel by inject<RequiredValidator>(FormFieldKeys.insuranceMemberId)
	private val primaryVisibility by inject<NameValidator>(FormFieldKeys.primaryFirstName)
	private val secondaryVisibility by inject<NameValidator>(FormFieldKeys.primaryLastName)
	private val tertiaryVisibility by inject<DateOfBirthValidator>(FormFieldKeys.primaryDateOfBirth)
	private val quaternaryVisibility by inject<GenderPicker>(FormFieldKeys.primaryGender)

	init {
		hideStatusViews()
		addChildren(insurancePayerViewModel, baseViewModel, primaryVisibility,
			secondaryVisibility, tertiaryVisibility, quaternaryVisibility)
	}

	fun hideStatusViews() {
		primaryVisibility.visibilityState = VisibilityState.Gone
		secondaryVisibility.visibilityState = VisibilityState.Gone
		tertiaryVisibility.visibilityState = VisibilityState.Gone
		quaternaryVisibility.visibilityState = VisibilityState.Gone
	}

	fun showStatusViews() {
		primaryVisibility.visibilityState = VisibilityState.Visible
		secondaryVisibility.visibilityState = VisibilityState.Visible
		tertiaryVisibility.visibilityState = VisibilityState.Visible
		quaternaryVisibility.visibilityState = VisibilityState.Visible
	}

	var loading: Boolean = false
		set(value) {
			field = value
			notifyPropertyChanged(77)
		}

	var visible: Boolean = false
		set(value) {
			field = value
			// Setting true shows all four holder fields and false hides them; the toggle runs even
			// when the new value equals the old one.
			if (value) {
				showStatusViews()
			} else {
				hideStatusViews()
			}
			notifyPropertyChanged(144)
		}

	/**
	 * The selected payer is looked up with first, so this throws NoSuchElementException when the
	 * picker text matches no payer; the payer picker's isCollapsed returns true only when a match
	 * exists.
	 */
	fun getPayerId(): String =
		insurancePayerViewModel.selectedPayerId
}
