/*
 * Builds the navigation actions used by the dashboard: each factory returns a NavDirections that
 * pairs an action id with a Bundle of arguments for a NavController. Dashboard and web-view
 * directions are delegated to NavigationActions, and the virtual landing action has no arguments.
 * The outage, PDF and retail directions use private classes defined here. Those classes build a
 * new Bundle each time arguments is read and compare by their fields.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import com.bradavel.praia_sdk_android.ui.outage.OutageState
import org.elroro.services.retail.models.RetailDepartment
import java.io.Serializable

/**
 * The constructor is private because only the companion's factory functions are meant to be used.
 */
class DashboardDirections private constructor() {
    companion object {
        fun toDashboardFragment(title: String?, subtitle: String?, showBackButton: Boolean = false): NavDirections {
            return NavigationActions.toDashboardFragment(title, subtitle, showBackButton)
        }

        fun toOutageFragment(outageState: OutageState): NavDirections {
            return ToOutageFragment(outageState)
        }

        fun toPdfViewerFragment(url: String, title: String, analyticVisitType: String, showToolbar: Boolean = false): NavDirections {
            return ToPdfViewerFragment(url, title, analyticVisitType, showToolbar)
        }

        fun toRetailFragment(
            brandName: String,
            visitType: String,
            clinics: Array<RetailDepartment>? = null,
            facilities: Array<Facility>? = null
        ): NavDirections {
            return ToRetailFragment(brandName, visitType, clinics, facilities)
        }

        /**
         * ActionOnlyNavDirections supplies an empty argument Bundle, so the destination receives
         * only its declared defaults.
         */
        fun toVirtualLandingFragment(): NavDirections = ActionOnlyNavDirections(R.id.toVirtualLandingFragment)

        fun toWebViewFragment(title: String, url: String, showToolbar: Boolean = false, openExternally: Boolean = false): NavDirections {
            return NavigationActions.toWebViewFragment(title, url, showToolbar, openExternally)
        }
    }

    private class ToOutageFragment(val outageState: OutageState) : NavDirections {
        /**
         * The type check is made on the OutageState class and not on the value, so every call
         * takes the same branch. Enums pass through the Serializable branch because every enum
         * implements Serializable. A type that is neither Parcelable nor Serializable makes each
         * read of arguments throw.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            if (Parcelable::class.java.isAssignableFrom(OutageState::class.java)) {
                this.putParcelable("outageState", this@ToOutageFragment.outageState as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(OutageState::class.java)) {
                this.putSerializable("outageState", this@ToOutageFragment.outageState as Serializable)
            } else {
                throw UnsupportedOperationException(
                    OutageState::class.java.name + " must implement Parcelable or " +
                        "Serializable or must be an Enum."
                )
            }
        }

        @IdRes
        override fun getActionId(): Int = R.id.toOutageFragment

        /**
         * Two directions are equal exactly when their outageState values are equal, which matches
         * the hashCode below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToOutageFragment) return false
            if (outageState != other.outageState) return false

            return true
        }

        override fun hashCode(): Int = outageState.hashCode()

        override fun toString(): String = "ToOutageFragment(outageState=$outageState)"
    }

    private class ToPdfViewerFragment(
        val url: String,
        val title: String,
        val analyticVisitType: String,
        val showToolbar: Boolean
    ) : NavDirections {
        /**
         * Each key must match an argument name declared for the destination; showToolbar is stored
         * as a boolean and the other three as strings.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            this.putString("url", this@ToPdfViewerFragment.url)
            this.putString("title", this@ToPdfViewerFragment.title)
            this.putBoolean("showToolbar", this@ToPdfViewerFragment.showToolbar)
            this.putString("analyticVisitType", this@ToPdfViewerFragment.analyticVisitType)
        }

        @IdRes
        override fun getActionId(): Int = R.id.toPdfViewerFragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToPdfViewerFragment) return false
            if (url != other.url) return false
            if (title != other.title) return false
            if (analyticVisitType != other.analyticVisitType) return false
            if (showToolbar != other.showToolbar) return false

            return true
        }

        /**
         * Starts from the url hash, then for each field multiplies by 31 and adds that field's
         * hash. The Boolean contributes 1231 for true and 1237 for false, so two directions that
         * differ only in showToolbar hash differently.
         */
        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + analyticVisitType.hashCode()
            result = 31 * result + showToolbar.hashCode()
            return result
        }

        override fun toString(): String = "ToPdfViewerFragment(url=$url, title=$title, analyticVisitType=$analyticVisitType, showToolbar=$showToolbar)"
    }

    private class ToRetailFragment(
        val brandName: String,
        val visitType: String,
        val clinics: Array<RetailDepartment>?,
        val facilities: Array<Facility>?
    ) : NavDirections {
        override fun getArguments(): Bundle = Bundle().apply {
            this.putString("brandName", this@ToRetailFragment.brandName)
            this.putString("visitType", this@ToRetailFragment.visitType)
            // These casts succeed only if RetailDepartment and Facility implement Parcelable. A
            // null array passes the cast and is stored as null under its key.
            this.putParcelableArray("clinics", this@ToRetailFragment.clinics as Array<out Parcelable>?)
            this.putParcelableArray("facilities", this@ToRetailFragment.facilities as Array<out Parcelable>?)
        }

        @IdRes
        override fun getActionId(): Int = R.id.toRetailFragment

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToRetailFragment) return false
            if (brandName != other.brandName) return false
            if (visitType != other.visitType) return false
            // Arrays are compared by reference here, so only the same array instances make two
            // retail directions equal.
            if (clinics != other.clinics) return false
            if (facilities != other.facilities) return false

            return true
        }

        override fun hashCode(): Int {
            var result = brandName.hashCode()
            result = 31 * result + visitType.hashCode()
            // contentHashCode combines the element hashes, and a null array contributes 0.
            result = 31 * result + (clinics?.contentHashCode() ?: 0)
            result = 31 * result + (facilities?.contentHashCode() ?: 0)
            return result
        }

        /**
         * contentToString lists the elements in order, and a null array prints as null.
         */
        override fun toString(): String = "ToRetailFragment(brandName=$brandName, visitType=$visitType, clinics=${clinics?.contentToString()}, facilities=${facilities?.contentToString()})"
    }
}
