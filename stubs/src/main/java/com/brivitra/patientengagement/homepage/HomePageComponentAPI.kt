// Stand-in for the patient-portal SDK: the portal home page's menus, by account (none loaded: this portal's home page
// is the person list).
package com.brivitra.patientengagement.homepage

import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup

object HomePageComponentAPI {
    @JvmStatic
    fun getStaticMenus(): Map<String, Array<MenuGroup>>? = null
}
