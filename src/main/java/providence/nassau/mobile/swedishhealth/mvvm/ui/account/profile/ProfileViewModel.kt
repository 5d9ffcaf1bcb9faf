/*
 * The profile screen's view model, built in the ProfileFragment scope over the SDK's auth service
 * (the signed-in user's profile and sign-out).
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile

import androidx.lifecycle.ViewModel
import com.bradavel.praia_sdk_android.services.auth.AuthService

class ProfileViewModel(val authService: AuthService) : ViewModel()
