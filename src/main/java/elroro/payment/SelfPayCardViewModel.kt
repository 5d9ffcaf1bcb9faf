/*
 * Handles card payment: it holds the Stripe card widget, checks it together with an injected
 * name-on-card field, and turns the card into a Stripe token kept in token. createCardToken reads
 * the widget on the main thread, copies the cardholder name from the name field and signals the
 * result through the emitter. Which billing note is shown depends on childPayment.
 */
package elroro.payment

import android.os.Handler
import android.os.Looper
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.Token
import com.stripe.android.view.CardMultilineWidget
import elroro.booking.PaymentSourceItem
import elroro.di.FormFieldKeys
import elroro.logging3.LogManager
import elroro.util2.observeOnMain
import elroro.util2.subscribeOnIo
import elroro.validation.NameValidator
import org.koin.core.component.inject

class SelfPayCardViewModel(
        title: String = "",
        position: Int = 0,
        isSelected: Boolean = false,
        paymentType: PaymentSource = PaymentSource.SelfPayCard,
        val billingAmountTitle: String = "",
        private val billingNoteForMyself: String = "",
        private val billingNoteForChild: String = ""
) : PaymentSourceItem(title, position, isSelected, paymentType) {

        private val patientInfo: NameValidator by inject(FormFieldKeys.nameOnCard)
        private val tokenizer: BalanceCalculator by inject()
        private val stripe: Stripe by inject()

        var childPayment = false
        var cardWidget: CardMultilineWidget? = null
        /**
         * Stripe token ID, set only by a successful createCardToken before completion is
         * signalled; a failed tokenization leaves any earlier value in place.
         */
        var token: String? = null

        init {
                addChildren(patientInfo)
        }

        val billingNote: String
                get() {
                        return if (childPayment) {
                                billingNoteForChild
                        } else {
                                billingNoteForMyself
                        }
                }

        val cardIdentifier: String
                get() = tokenizer.formattedBalance

        override fun isCollapsed(): Boolean {
                // This reads as (widget valid, or false when there is no widget) &&
                // super.isCollapsed(), so with no widget the base check never runs.
                return cardWidget?.let {
                        it.validateAllFields()
                } ?: run {
                        false
                } && super.isCollapsed()
        }

        fun createCardToken(): elroro.gs.a {
                // Widget access is posted to the main looper, so the widget is read on the main
                // thread whatever thread the subscription starts on.
                return elroro.gs.a.i { emitter -> Handler(Looper.getMainLooper()).post {
                        // The widget is checked again at the moment of tokenizing; a missing
                        // widget or any invalid field ends the emitter with an error.
                        if (cardWidget == null || cardWidget!!.validateAllFields().not()) {
                                emitter.onError(Throwable("Credit card not available"))
                                return@post
                        }

                        cardWidget?.apply {
                                // The name on the card is copied from the trimmed name field just
                                // before the params are sent to Stripe.
                                cardParams?.name = patientInfo.trimmedText
                                cardParams?.let {
                                        stripe.createCardToken(it, callback = object : ApiResultCallback<Token> {
                                                override fun onError(e: Exception) {
                                                        LogManager.instance.logError(e, "SelfPayCardViewModel: Self payment token generation failed!")
                                                        emitter.onError(Throwable("Error authorizing card"))
                                                }

                                                override fun onSuccess(result: Token) {
                                                        LogManager.instance.logDebug("SelfPayCardViewModel: Self payment token generation successful!")
                                                        // The ID is stored before onComplete, so subscribers
                                                        // can read it as soon as completion arrives.
                                                        token = result.id
                                                        emitter.onComplete()
                                                }
                                        })
                                }
                        }

                } }.subscribeOnIo().observeOnMain()
        }
}
