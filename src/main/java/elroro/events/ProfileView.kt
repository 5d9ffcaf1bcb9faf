/*
 * Sealed profile view events sharing the title "Profile"; each subclass supplies only its screen
 * name, and none adds dataMap entries.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class ProfileView(screenName: String) : AnalyticView(screenName, "Profile") {
    class ProfileHomeView : ProfileView("Profile")
    class ChangePasswordView : ProfileView("Profile - Change password")
    class PasswordResetSuccessView : ProfileView("Profile - Password Reset Success ")
    class PasswordResetErrorView : ProfileView("Profile - Password Reset Error ")
}
