/*
 * Carries the one required VirtualCarePatient navigation argument into and out of a Bundle or a
 * SavedStateHandle, always under the key "virtualCarePatient". When writing, a runtime class check
 * decides whether the value is stored as Parcelable or as Serializable. When reading, the same
 * check runs again. Reading also rejects a missing key, a stored null, or a type that implements
 * neither interface. Each to method pairs with its from method, so a value written by toBundle is
 * read back by fromBundle.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import org.elroro.services.virtualvisit.video.models.VirtualCarePatient

data class VirtualVisitFragmentArgs(
    val virtualCarePatient: VirtualCarePatient
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a class that implements both interfaces is stored as
        // Parcelable. The check looks at the declared class, not at the runtime instance.
        if (Parcelable::class.java.isAssignableFrom(VirtualCarePatient::class.java)) {
            result.putParcelable("virtualCarePatient",
                    this.virtualCarePatient as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VirtualCarePatient::class.java)) {
            result.putSerializable("virtualCarePatient",
                    this.virtualCarePatient as Serializable)
        } else {
            // The exception is thrown before anything is stored, so no partly filled Bundle is
            // ever returned.
            throw UnsupportedOperationException(VirtualCarePatient::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * This uses the same type dispatch as toBundle, but the result is a SavedStateHandle, which
     * fromSavedStateHandle can read back.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(VirtualCarePatient::class.java)) {
            result.set("virtualCarePatient",
                    this.virtualCarePatient as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VirtualCarePatient::class.java)) {
            result.set("virtualCarePatient",
                    this.virtualCarePatient as Serializable)
        } else {
            throw UnsupportedOperationException(VirtualCarePatient::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VirtualVisitFragmentArgs {
            // The bundle is given this class's loader so that a parcelled VirtualCarePatient can
            // be unmarshalled. A loader that cannot see app classes would fail to rebuild it.
            bundle.classLoader = VirtualVisitFragmentArgs::class.java.classLoader
            val __virtualCarePatient : VirtualCarePatient?
            if (bundle.containsKey("virtualCarePatient")) {
                if (Parcelable::class.java.isAssignableFrom(VirtualCarePatient::class.java) ||
                        Serializable::class.java.isAssignableFrom(VirtualCarePatient::class.java)) {
                    // Both storage forms hold the same object type under the key, so this cast
                    // works for either. A value of any other type stored under the key would raise
                    // ClassCastException here.
                    __virtualCarePatient = bundle.get("virtualCarePatient") as VirtualCarePatient?
                    if (__virtualCarePatient == null) {
                        throw IllegalArgumentException("Argument \"virtualCarePatient\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(VirtualCarePatient::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key and a key present with a null value are reported as two separate
                // IllegalArgumentException messages.
                throw IllegalArgumentException("Required argument \"virtualCarePatient\" is missing and does not have an android:defaultValue")
            }
            return VirtualVisitFragmentArgs(__virtualCarePatient)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VirtualVisitFragmentArgs {
            // Unlike fromBundle, no class loader is set before reading.
            val __virtualCarePatient : VirtualCarePatient?
            if (savedStateHandle.contains("virtualCarePatient")) {
                if (Parcelable::class.java.isAssignableFrom(VirtualCarePatient::class.java) ||
                        Serializable::class.java.isAssignableFrom(VirtualCarePatient::class.java)) {
                    // The key was already confirmed present, so a null result here can only mean
                    // that a null was stored.
                    __virtualCarePatient = savedStateHandle.get<VirtualCarePatient>("virtualCarePatient")
                    if (__virtualCarePatient == null) {
                        throw IllegalArgumentException("Argument \"virtualCarePatient\" is marked as non-null but was passed a null value")
                    }
                } else {
                    throw UnsupportedOperationException(VirtualCarePatient::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"virtualCarePatient\" is missing and does not have an android:defaultValue")
            }
            return VirtualVisitFragmentArgs(__virtualCarePatient)
        }
    }
}
