// Stand-in for the patient-portal SDK (epic.mychart.android.library): the features a portal server names at login,
// and whether this portal's server offers each (it has no mobile-only web jumps and no notification details).
package epic.mychart.android.library.general

class AuthenticateResponse {
    interface ServerFeature {
        val offered: Boolean
    }

    enum class Available2017Features(override val offered: Boolean) : ServerFeature {
        TODO(true)
    }

    enum class Available2019Features(override val offered: Boolean) : ServerFeature {
        GENERIC_MO_JUMP(false),
        PushNotificationDeepLink(false)
    }
}
