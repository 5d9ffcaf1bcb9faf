/*
 * Shows the virtual visit high patient volume screen. It logs a high-patient-volumes view event as
 * the view is inflated, then shows the toolbar with a back button and the virtual visit title. The
 * toolbar controller comes from the SDK's KoinManager, while the analytics client comes from the
 * fragment's Koin lookup; both are resolved lazily on first use.
 */
package com.bradavel.healthapp.mvvm.ui.virtualvisit.landing.regionbusy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.databinding.FragmentVirtualRegionBusyBinding
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import elroro.events.VirtualVisitView
import org.koin.android.ext.android.getKoin
import providence.nassau.mobile.providencehealth.R

class VirtualRegionBusyFragment : Fragment() {

    private val toolbarController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { KoinManager.getKoin().get<ToolbarController>() }
    private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AnalyticClient>() }
    private lateinit var binding: FragmentVirtualRegionBusyBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs each time the view is recreated, so each return to this screen logs another view
        // event.
        analytics.log(VirtualVisitView.HighPatientVolumesView(), AnalyticDestination.CEP_AND_CUSTOMER)
        // Only the root of the binding is used; no views in it are filled.
        binding = FragmentVirtualRegionBusyBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().i("VirtualRegionBusyFragment: view created!")
        toolbarController.setToolbarVisible(true)
        toolbarController.setBackButtonVisible(true)
        toolbarController.setTitle(getString(R.string.virtual_visit))
    }
}
