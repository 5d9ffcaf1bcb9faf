// Stand-in for the patient-portal SDK (epic.mychart.android.library): the people the signed-in portal user
// may act for, and the one currently selected. Filled by a portal login.
package epic.mychart.android.library.api.classes

import android.content.Context
import epic.mychart.android.library.api.interfaces.IWPPatient
import epic.mychart.android.library.api.interfaces.IWPPerson

object WPAPIPersonManager {
    private val persons = ArrayList<IWPPerson>()
    private var current: IWPPerson? = null

    @JvmStatic
    fun getCurrentPerson(): IWPPerson? = current

    /** Null while nobody is signed in to the portal. */
    @JvmStatic
    fun getPersonList(): List<IWPPerson>? = if (persons.isEmpty()) null else ArrayList(persons)

    @JvmStatic
    fun setCurrentPerson(context: Context, person: IWPPerson) {
        if (person in persons) current = person
    }

    internal fun signIn(userName: String) {
        persons.clear()
        persons.add(Person(userName))
        current = persons[0]
    }

    private class Person(val name: String) : IWPPerson, IWPPatient {
        override fun asPatient(): IWPPatient = this
        override fun toString() = name
    }
}
