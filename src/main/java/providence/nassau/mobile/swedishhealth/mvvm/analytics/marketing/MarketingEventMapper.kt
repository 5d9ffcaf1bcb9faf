package providence.nassau.mobile.swedishhealth.mvvm.analytics.marketing

import com.bradavel.healthapp.mvvm.analytics.tealium.MarketingAnalyticEvents

// Maps firstSignIn string values to FirstSignIn enum
fun toFirstSignIn(firstSignIn: String?): MarketingAnalyticEvents.FirstSignIn = when (firstSignIn) {
    "FALSE" -> MarketingAnalyticEvents.FirstSignIn.FALSE
    "TRUE" -> MarketingAnalyticEvents.FirstSignIn.TRUE
    else -> MarketingAnalyticEvents.FirstSignIn.FALSE
}

// Maps loginType string values to LogInType enum
fun toLogInType(loginType: String?): MarketingAnalyticEvents.LogInType = when (loginType) {
    "touchid" -> MarketingAnalyticEvents.LogInType.TouchID
    "faceid" -> MarketingAnalyticEvents.LogInType.FaceID
    "password" -> MarketingAnalyticEvents.LogInType.Password
    else -> MarketingAnalyticEvents.LogInType.Password
}
