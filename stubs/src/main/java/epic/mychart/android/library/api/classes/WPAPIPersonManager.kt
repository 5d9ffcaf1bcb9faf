// Stand-in for the patient-portal SDK (epic.mychart.android.library): the people the signed-in portal user
// may act for, and the one currently selected. Filled by a portal login, emptied by a logout.
package epic.mychart.android.library.api.classes

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI
import com.brivitra.patientengagement.core.session.IPEPatient
import com.brivitra.patientengagement.core.session.IPEPerson
import com.brivitra.patientengagement.core.session.IPEUser
import com.brivitra.patientengagement.core.webservice.annotation.UrlType
import epic.mychart.android.library.api.interfaces.IWPPatient
import epic.mychart.android.library.api.interfaces.IWPPerson
import java.util.Locale

object WPAPIPersonManager {
    private val persons = ArrayList<Person>()
    private var current: Person? = null

    @JvmStatic
    fun getCurrentPerson(): IWPPerson? = current

    /** Null while nobody is signed in to the portal. */
    @JvmStatic
    fun getPersonList(): List<IWPPerson>? = if (persons.isEmpty()) null else ArrayList(persons)

    /** The same people as the portal session's persons, or null while nobody is signed in. */
    @JvmStatic
    fun getPeople(): List<IPEPerson>? = if (persons.isEmpty()) null else ArrayList(persons)

    /** The signed-in portal user (the first person), or null. */
    @JvmStatic
    fun getSignedInUser(): IPEUser? = persons.firstOrNull()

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
    internal class Person(val id: String, val name: String) : IWPPerson, IWPPatient, IPEPerson, IPEUser, IPEPatient {
        override val identifier get() = id
        override val accountIdType get() = IAuthenticationComponentAPI.IDType.WPR
        /** The portal's login answer names each person's record, so nothing is left to load. */
        override val featureLoadStatus get() = IAuthenticationComponentAPI.FeatureLoadStatus.LOADED

        /** The person's record is served by the portal's server. */
        override fun getWebServiceUrl(type: UrlType): String = PortalServer.baseUrl

        /** This portal's session does not time out while the app is signed in. */
        override fun isTimeout() = false
        override fun getLocaleString(): String = Locale.getDefault().toLanguageTag()
        override val accountId get() = id
        override fun getNickname() = name

        /** No photos in this portal: a round placeholder with the person's initial when [useDefault]. */
        override fun getPhoto(context: Context?, useDefault: Boolean): Bitmap? {
            if (!useDefault) return null
            val bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawCircle(48f, 48f, 48f, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY })
            val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textSize = 48f; textAlign = Paint.Align.CENTER }
            canvas.drawText(name.take(1).uppercase(), 48f, 48f - (text.descent() + text.ascent()) / 2, text)
            return bitmap
        }
        override fun asPatient(): IWPPatient = this
        override fun toString() = name
    }
}
