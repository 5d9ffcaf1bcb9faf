// Stand-in for the patient-portal SDK (epic.mychart.android.library): the people the signed-in portal user
// may act for, and the one currently selected. Filled by a portal login, emptied by a logout.
package epic.mychart.android.library.api.classes

import android.content.Context
import epic.mychart.android.library.api.interfaces.IWPPatient
import epic.mychart.android.library.api.interfaces.IWPPerson

object WPAPIPersonManager {
    private val persons = ArrayList<Person>()
    private var current: Person? = null

    @JvmStatic
    fun getCurrentPerson(): IWPPerson? = current

    /** Null while nobody is signed in to the portal. */
    @JvmStatic
    fun getPersonList(): List<IWPPerson>? = if (persons.isEmpty()) null else ArrayList(persons)

    @JvmStatic
    fun setCurrentPerson(context: Context, person: IWPPerson) {
        if (person in persons) current = person as Person
    }

    /** The signed-in user comes first in [people] and starts as the current person. */
    internal fun signIn(people: List<Person>) {
        persons.clear()
        persons.addAll(people)
        current = persons.firstOrNull()
    }

    internal fun signOut() {
        persons.clear()
        current = null
    }

    /** A person of the portal account: its portal id and display name. */
    internal class Person(val id: String, val name: String) : IWPPerson, IWPPatient {
        override val identifier get() = id
        override val accountId get() = id
        override fun asPatient(): IWPPatient = this
        override fun toString() = name
    }
}
