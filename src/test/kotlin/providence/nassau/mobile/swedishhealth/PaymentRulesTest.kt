package providence.nassau.mobile.swedishhealth

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentInfoViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentSource
import org.elroro.services.models.CouponCode
import org.elroro.services.models.CreditCard
import org.elroro.services.models.InsuranceManualOther
import org.elroro.services.models.InsuranceManualSelf
import org.elroro.services.models.InsurancePayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

/**
 * The payment step's rules, on the view models of one booking flow as the app's modules make them:
 * which choice may be submitted (self pay, card, service key, insurance) and the payment method
 * each one sends.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentRulesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @After
    fun tearDown() = stopKoin()

    private fun paymentStep(): PaymentInfoViewModel = KoinManager.getKoin()
        .getOrCreateScope("payment-rules", named(AppScopes.SchedulingFlow.scopeName)).get()

    // One test: the application (its WorkManager) starts once a JVM.
    @Test
    fun paymentChoices() {
        val payment = paymentStep().apply { flow = Flow.Virtual }
        assertFalse("no choice made", payment.isValid)
        payment.paymentSource = PaymentSource.SelfPay
        assertTrue(payment.isValid)

        // A card is sent only once Stripe gave its token.
        payment.paymentSource = PaymentSource.SelfPayCard
        assertEquals("Missing stripe token", assertThrows(Exception::class.java) { payment.buildPaymentMethod() }.message)
        payment.cardViewModel.cardToken = "tok_visa"
        assertEquals("tok_visa", (payment.buildPaymentMethod() as CreditCard).stripeToken)

        // A service key counts once it was applied, and only while the field still holds it.
        payment.paymentSource = PaymentSource.ServiceKey
        val key = payment.couponViewModel
        key.serviceKeyInput.value = " KEY15 "
        assertFalse(payment.isValid)
        key.resetKey()
        key.applyDiscount(15.0)
        assertTrue(payment.isValid)
        assertEquals("KEY15", (payment.buildPaymentMethod() as CouponCode).couponCode)
        key.serviceKeyInput.value = "KEY16"
        assertFalse(payment.isValid)

        // Insurance: the provider is one of the listed payers; the policy holder's details only
        // when the insurance is someone else's.
        payment.paymentSource = PaymentSource.Insurance
        val insurance = payment.insuranceViewModel
        insurance.payerField.setOptions(listOf(InsurancePayer("Premera Blue Cross", "P-100")))
        insurance.insuranceProvider.value = "Acme Health"
        insurance.memberIdInput.value = "M123456"
        assertFalse(payment.isValid)
        insurance.insuranceProvider.value = "premera blue cross"
        assertTrue(payment.isValid)
        assertEquals("M123456", (payment.buildPaymentMethod() as InsuranceManualSelf).memberId)
        insurance.isOtherInsurance = true
        assertFalse(payment.isValid)
        insurance.patientFirstName.value = "Sam"
        insurance.patientLastName.value = "Doe"
        insurance.genderField.onItemSelected(0)
        insurance.dateOfBirth.value = "04/05/1980"
        assertTrue(payment.isValid)
        assertEquals("Sam", (payment.buildPaymentMethod() as InsuranceManualOther).firstName)
    }
}
