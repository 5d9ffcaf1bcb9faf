/*
 * Hosts an interstitial screen as a child fragment chosen from the screenType navigation argument.
 * It shows a loading spinner until that child calls back through InterstitialListener to hide it.
 */
package com.bradavel.praia_sdk_android.ui.interstitial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.databinding.InterstitialLoadBinding

internal class InterstitialLoadFragment : Fragment(), InterstitialListener {

    private lateinit var binding: InterstitialLoadBinding
    private val args: InterstitialLoadFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = InterstitialLoadBinding.inflate(inflater)
        val interstitialFragment = InterstitialFragment.create(args.screenType)
        // The child calls hideLoading through this listener; binding is already assigned above, so
        // that call can reach the spinner.
        interstitialFragment.setInterstitialListener(this)
        // Uses replace, so any fragment already in the container is swapped out rather than
        // stacked under the new one.
        childFragmentManager.beginTransaction()
            .replace(R.id.interstitialContainer, interstitialFragment)
            .commit()
        return binding.root
    }

    override fun hideLoading() {
        binding.spMainLoading.visibility = View.INVISIBLE
    }
}
