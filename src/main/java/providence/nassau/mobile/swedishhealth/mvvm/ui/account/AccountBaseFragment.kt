/*
 * Base of the account screens (welcome, lock). It sends navigation requests to the activity's
 * MainViewModel, gives the sign-in flow's login and stored-credential steps (AccountViewModel), and
 * after a sign-in fetches the user's info before running the next step; when that fails the user
 * is told the credentials expired and onLogout runs. Subscriptions live in compositeDisposable
 * until the fragment is destroyed.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account

import androidx.fragment.app.Fragment
import com.bradavel.praia_sdk_android.dal.exts.applySchedulers
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.services.auth.AuthManager
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.MainViewModel
import providence.nassau.mobile.swedishhealth.mvvm.exts.scopeFor
import providence.nassau.mobile.swedishhealth.mvvm.exts.showConfirmDialog
import providence.nassau.mobile.swedishhealth.mvvm.modules.AppScopes

abstract class AccountBaseFragment : Fragment() {
    private val mainViewModel: MainViewModel by activityViewModel()

    protected val compositeDisposable = CompositeDisposable()

    /** Signs the user out after the credentials-expired dialog. */
    abstract fun onLogout()

    /** The sign-in flow's login and stored-credential steps. */
    fun loginService(): AccountViewModel = scopeFor(AppScopes.SignInFlow).get()

    fun credentialsManager(): AccountViewModel = loginService()

    fun appConfig(): AppConfiguration = get()

    /** Leaving an account screen ends its sign-in flow: the next one starts with fresh view models. */
    fun navigateTo(destination: AccountNavigation) {
        scopeFor(AppScopes.SignInFlow).close()
        mainViewModel.onAccountEvent(destination)
    }

    fun runAfterLogin(action: () -> Unit) {
        val authService = get<AuthManager>()
        compositeDisposable.add(
            applySchedulers(authService.fetchCurrentUserInfo()).subscribe(
                { userInfo ->
                    authService.userInfo = userInfo
                    action()
                },
                { error ->
                    AppLogger.instance().logError(error, "AccountBaseFragment: Failed getting UserInfo.")
                    activity?.showConfirmDialog(
                        messageRes = R.string.credentials_no_longer_valid,
                        positiveButtonCallback = { onLogout() },
                        cancelable = false,
                    )
                },
            ),
        )
    }

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }
}
