/*
 * Holds the payment entry screen's state and turns the chosen payment source into a PaymentMethod.
 * Five injected child view models hold the inputs for each source and are registered as children
 * at construction. Setters notify data-binding listeners so that bound views refresh.
 * buildPaymentMethod reads the child that matches paymentSource.
 */
package elroro.paymentinfo

import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import elroro.dialogs.toLocalDate2
import elroro.payment.PaymentInfoViewModel
import elroro.payment.PaymentOptionViewModel
import elroro.payment.SelfPayCardViewModel
import elroro.payment.SelfPayOptionViewModel
import elroro.payment.ServiceKeyViewModel
import elroro.viewmodel2.CompositeViewModel
import org.elroro.services.models.CouponCode
import org.elroro.services.models.CreditCard
import org.elroro.services.models.InsuranceManualOther
import org.elroro.services.models.InsuranceManualSelf
import org.elroro.services.models.PaymentMethod
import org.koin.core.component.inject

class PaymentInformationViewModel : CompositeViewModel() {

  private val baseRepository by inject<PaymentOptionViewModel>()
  private val formRepository by inject<SelfPayOptionViewModel>()
  private val insuranceRepository by inject<PaymentInfoViewModel>()
  private val stripeRepository by inject<SelfPayCardViewModel>()
  private val couponRepository by inject<ServiceKeyViewModel>()

  init {
    addChildren(baseRepository, formRepository, insuranceRepository, stripeRepository, couponRepository)
  }

  val isInsurance: Boolean
    get() = paymentSource == PaymentSource.Insurance

  val isRetail: Boolean
    get() = flow == Flow.Retail

  /**
   * isRetail is derived from this value, and null counts as not retail.
   */
  var flow: Flow? = null
    set(flow) {
      field=flow
      // generated data-binding property ids
      this.notifyPropertyChanged(116)
      this.notifyPropertyChanged(179)
    }

  val isSelfPayCard: Boolean
    get() = paymentSource == PaymentSource.SelfPayCard

  val isServiceKey: Boolean
    get() = paymentSource == PaymentSource.ServiceKey


  var loading: Boolean = false
    set(loading) {
      field=loading
      this.notifyPropertyChanged(77)
    }

  var isValid: Boolean = false
    set(valid) {
      field = valid
      notifyPropertyChanged(140)
    }

  /**
   * isInsurance, isSelfPayCard and isServiceKey are computed from this field, so they change
   * whenever it is set.
   */
  var paymentSource: PaymentSource = PaymentSource.None
    set(source) {
      field = source
      notifyPropertyChanged(71)
      notifyPropertyChanged(120)
      notifyPropertyChanged(119)
      notifyPropertyChanged(121)
    }

  fun buildPaymentMethod(): PaymentMethod = when (paymentSource) {
    // A card payment needs the token from stripeRepository, and a null token throws instead of
    // building an empty card.
    PaymentSource.SelfPayCard -> CreditCard(stripeRepository.token ?: throw Exception("Missing stripe token"))
    PaymentSource.Insurance ->
      if (!insuranceRepository.visible) {
        InsuranceManualSelf(insuranceRepository.baseViewModel.value, insuranceRepository.payerId, null)
      } else InsuranceManualOther(
        memberId = insuranceRepository.primaryVisibility.value,
        groupId = insuranceRepository.secondaryVisibility.value,
        subscriberGender = insuranceRepository.quaternaryVisibility.gender,
        subscriberDob = insuranceRepository.tertiaryVisibility.dateOfBirth.toLocalDate2(),
        payerName = insuranceRepository.baseViewModel.value,
        payerId = insuranceRepository.payerId,
        null
      )
    // The coupon text is trimmed before use, and any source other than the three handled, such as
    // None, throws.
    PaymentSource.ServiceKey -> CouponCode(couponRepository.manager.value.trim().toString())
    else -> throw Exception("Payment information not supported")
  }
}
