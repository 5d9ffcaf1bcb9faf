// Stand-in for the patient-portal SDK: reads the object under a root name of a portal JSON answer.
package epic.mychart.android.library.utilities

import com.google.gson.Gson
import com.google.gson.JsonParser

object JsonUtil {
    @JvmStatic
    fun <T> fromJson(json: String, rootName: String, type: Class<T>): T {
        val root = JsonParser.parseString(json).asJsonObject
        return Gson().fromJson(if (root.has(rootName)) root.get(rootName) else root, type)
    }
}
