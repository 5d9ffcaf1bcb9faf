// Stand-in for the patient-portal SDK: its login screen. In this app the portal sign-in starts from the app (its
// MyChart tab, through WPAPIAuthentication.login), so this screen hands over to the app's start screen.
package com.brivitra.patientengagement.authentication.login.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import epic.mychart.android.library.customobjects.MyChartManager

class LoginActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(MyChartManager.getLaunchIntent(this))
        finish()
    }
}
