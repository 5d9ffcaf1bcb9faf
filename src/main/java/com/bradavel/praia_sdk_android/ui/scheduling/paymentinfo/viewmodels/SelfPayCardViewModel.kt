/*
 * Collects a credit card payment for the self-pay tab. A Stripe card widget owned by the view
 * holds the card fields, and an injected name-on-card input is registered with the base tab's
 * inputs. The view must assign cardWidget before isValid or createPaymentToken is used, because a
 * null widget makes validation false and tokenization fail. createPaymentToken wraps tokenizeCard
 * in a Completable that subscribes on IO and is observed on main. Stripe's callback stores the
 * token id in cardToken before completing, and billForChild picks which billing note billingNote
 * returns.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels

import com.bradavel.praia_sdk_android.dal.exts.observeOnMain
import com.bradavel.praia_sdk_android.dal.exts.subscribeOnIo
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.InputErrorMessages
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.FormQualifiers
import com.bradavel.praia_sdk_android.ui.common.tabs.viewModels.BaseTabViewModel
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import android.os.Handler
import android.os.Looper
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.Token
import com.stripe.android.view.CardMultilineWidget
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Payment input for credit cards.
 *
 * <p> The card input fields are managed by the Stripe SDK's payment
 * widget.
 */
class SelfPayCardViewModel(
    title: String = "",
    position: Int = 0,
    enabled: Boolean = false,
    paymentType: PaymentSource = PaymentSource.SelfPayCard,
    val billingAmountTitle: String = "",
    private val billingNoteForMyself: String = "",
    private val billingNoteForChild: String = ""
) :
    BaseTabViewModel(title, position, enabled, paymentType), KoinComponent {

    /**
     * Resolved lazily from Koin under the name-on-card qualifier. The init block touches it, so it
     * is resolved at construction.
     */
    val paymentInput: InputErrorMessages by inject(FormQualifiers.nameOnCard)

    /**
     * Supplies the display text for billingAmountText. It is resolved from Koin on first access.
     */
    val billingAmount: BillingAmount by inject()

    /**
     * Resolved from Koin on first use, which is inside tokenizeCard on the main thread.
     */
    val stripe: Stripe by inject()

    /**
     * Holds a reference of the credit card input View.
     */
    var cardWidget: CardMultilineWidget? = null

    /**
     * Stores the stripe credit card authorization token.  This is generated
     * when the [tokenizeCard] is called by the code behind.
     */
    var cardToken: String? = null

    /**
     * True if the bill is meant to go to a child account, false if the user
     * is paying for themselves. Defaults to false.
     */
    var billForChild = false

    /**
     * Initializes the view model by adding inputs to the parent view model.
     */
    init {
        // Registering the input is what makes super.isValid in isValid cover the name on card.
        addInput(paymentInput)
    }

    /**
     * Re-read on every access, so it follows the current BillingAmount.amount.
     */
    val billingAmountText: String get() = billingAmount.amountText

    /**
     * Returns the billing note for a child's account or for the member's
     * own account.
     */
    val billingNote: String
        get() = if (billForChild) billingNoteForChild else billingNoteForMyself

    /**
     * Valid when the card widget validates all of its fields and the
     * parent's inputs are valid.
     */
    override val isValid: Boolean
        get() = cardWidget?.validateAllFields() == true && super.isValid

    /**
     * Validates the card widget, sets the name on the card and requests
     * a card token from Stripe.
     */
    private fun tokenizeCard(emitter: CompletableEmitter) {
        // A missing widget or any invalid card field fails the Completable with a generic message.
        if (cardWidget == null || cardWidget?.validateAllFields() != true) {
            emitter.onError(Throwable("Credit card not available"))
            return
        }

        cardWidget?.cardParams?.name = paymentInput.requiredValue
        // Stripe reports the result asynchronously through TokenCallback. The Completable stays
        // open until that callback completes it or fails it.
        cardWidget?.cardParams?.let { cardParams ->
            stripe.createCardToken(
                cardParams = cardParams,
                callback = TokenCallback(emitter, this)
            )
        }
    }

    /**
     * Starts the payment token Rx chain and returns an [Completable] object.
     *
     * @return [Completable]
     */
    fun createPaymentToken(): Completable =
        Completable
            .create { emitter -> Handler(Looper.getMainLooper()).post { tokenizeCard(emitter) } }
            .subscribeOnIo()
            .observeOnMain()

    /**
     * Bridges Stripe's callback to the Rx emitter. It keeps the view model so the token can be
     * stored before subscribers are notified.
     */
    private class TokenCallback(
        private val emitter: CompletableEmitter,
        private val viewModel: SelfPayCardViewModel
    ) : ApiResultCallback<Token> {
        override fun onSuccess(token: Token) {
            LogManager.getInstance().i("SelfPayCardViewModel: Self payment token generation successful!")
            // Stored before onComplete, so a subscriber's completion handler can already read
            // cardToken.
            viewModel.cardToken = token.id
            emitter.onComplete()
        }

        override fun onError(e: Exception) {
            LogManager
                .getInstance()
                .e(e, "SelfPayCardViewModel: Self payment token generation failed!")
            // The Stripe exception is only logged. Subscribers receive a fixed message instead of
            // the original cause.
            emitter.onError(Throwable("Error authorizing card"))
        }
    }
}
