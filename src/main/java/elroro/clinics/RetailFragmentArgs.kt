/*
 * Holds the navigation arguments for a retail screen: brand name, visit type, and optional arrays
 * of retail departments and facilities. fromBundle rebuilds them from a Bundle. All four keys must
 * be present. The two strings must also be non-null, while the two arrays may hold null.
 */
package elroro.clinics

import android.os.Bundle

import com.bradavel.praia_sdk_android.services.facility.models.Facility

import androidx.navigation.NavArgs

import org.elroro.services.retail.models.RetailDepartment

/**
 * Because this is a data class with Array properties, equals and hashCode compare the arrays by
 * reference, not by their contents.
 */
data class RetailFragmentArgs(
  val brandName: String,
  val visitType: String,
  val clinics: Array<RetailDepartment>?,
  val facilities: Array<Facility>?
) : NavArgs {

    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun fromBundle(bundle: Bundle): RetailFragmentArgs {
            // Set before reading the parcelable arrays so their element classes can be loaded
            // while unparcelling.
            bundle.classLoader = RetailFragmentArgs::class.java.classLoader
            val brandName: String
            if (bundle.containsKey("brandName")) {
                // A key that is present but null fails here too, with a different message than a
                // missing key.
                brandName = bundle.getString("brandName") ?: throw IllegalArgumentException("Argument \"brandName\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"brandName\" is missing and does not have an android:defaultValue")
            }
            val visitType: String
            if (bundle.containsKey("visitType")) {
                visitType = bundle.getString("visitType") ?: throw IllegalArgumentException("Argument \"visitType\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"visitType\" is missing and does not have an android:defaultValue")
            }
            val clinics: Array<RetailDepartment>?
            if (bundle.containsKey("clinics")) {
                // A stored null is kept as null. Each element is cast to RetailDepartment, so an
                // element of another type throws ClassCastException.
                clinics = bundle.getParcelableArray("clinics")?.map { it as RetailDepartment }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"clinics\" is missing and does not have an android:defaultValue")
            }
            val facilities: Array<Facility>?
            if (bundle.containsKey("facilities")) {
                // This follows the same rules as clinics: a present null stays null, and each
                // element must be a Facility.
                facilities = bundle.getParcelableArray("facilities")?.map { it as Facility }?.toTypedArray()
            } else {
                throw IllegalArgumentException("Required argument \"facilities\" is missing and does not have an android:defaultValue")
            }
            return RetailFragmentArgs(brandName, visitType, clinics, facilities)
        }
    }
}
