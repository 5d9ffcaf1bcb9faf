/*
 * Base of the SDK's flow screens: coroutine jobs a screen starts are collected in jobs and
 * cancelled when its view is destroyed.
 */
package com.bradavel.praia_sdk_android.ui.common

import androidx.fragment.app.Fragment
import kotlinx.coroutines.Job

abstract class BaseBookingFragment : Fragment() {
    protected val jobs: MutableList<Job> = mutableListOf()

    override fun onDestroyView() {
        jobs.forEach { it.cancel() }
        jobs.clear()
        super.onDestroyView()
    }
}
