/*
 * Hosts an embedded InterstitialFragment and shows a progress indicator until that child reports
 * its Flutter UI is on screen. The navigation argument's uri is handed to the child when the view
 * is created. This fragment registers itself as the child's listener, and that callback hides the
 * spinner.
 */
package com.bradavel.healthapp.mvvm.ui.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import elroro.binding2.InterstitialLoadFragmentBinding
import elroro.interstitial.InterstitialListener
import elroro.interstitial.InterstitialLoadFragmentArgs
import providence.nassau.mobile.providencehealth.R

class InterstitialLoadFragment : Fragment(), InterstitialListener {
    /**
     * Despite the name, this holds only the navigation arguments, which supply the uri.
     */
    private val viewModel by navArgs<InterstitialLoadFragmentArgs>()

    lateinit var binding: InterstitialLoadFragmentBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InterstitialLoadFragmentBinding.inflate(inflater)

        val interstitialFragment = InterstitialFragment.create(viewModel.uri)
        // The listener is attached only after binding is assigned above, so the callback below can
        // rely on binding being set.
        interstitialFragment.setListener(this)

        childFragmentManager.beginTransaction()
            .replace(R.id.interstitialContainer, interstitialFragment)
            .commit()

        return binding.root
    }

    override fun onFlutterUiDisplayed() {
        // Sets the view invisible rather than gone, so the progress view keeps its space in the
        // layout.
        binding.progress.isInvisible = true
    }
}
