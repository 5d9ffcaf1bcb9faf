// Stand-in for the patient-portal SDK: a group of the home page's menu items, each with the link it opens.
package com.brivitra.patientengagement.homepage.menu.webservice.items

class MenuGroup(val menuItems: List<MenuItem>) {
    class MenuItem(val launchUri: String)
}
