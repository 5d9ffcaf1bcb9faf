/*
 * Shows a debug settings screen. It loads values from the settings repository and the toggle
 * settings into a URL field and three toggles, then writes each edit straight back. The injected
 * view model's title, visibility and loading state are set first. Values are loaded before any
 * listener is attached, so filling the views causes no writes. Back is intercepted and routed by
 * the openedFrom navigation argument.
 */
package com.bradavel.healthapp.mvvm.ui.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import elroro.binding2.DebugSettingBinding
import elroro.debug.DebugSettingFragmentArgs
import elroro.debug.ToggleSettings
import elroro.settings.SettingsRepository
import elroro.app.setup.AuthViewModel
import elroro.ui.addOnTextChanged
import org.koin.android.ext.android.inject

class DebugSettingFragment : Fragment() {
    private val args by navArgs<DebugSettingFragmentArgs>()
    private val settingsRepository by inject<SettingsRepository>()
    private val featureFlags by inject<ToggleSettings>()
    private val toolbar by inject<AuthViewModel>()
    /**
     * Assigned in onCreateView, so reading it earlier throws.
     */
    lateinit var binding: DebugSettingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DebugSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar.setMessage("DEBUG SETTINGS")
        toolbar.setVisible(true)
        toolbar.setLoading(false)
        binding.apply {
            toggleButton3.isChecked = settingsRepository.overrideEnabled
            SABaseUrl.setText(settingsRepository.baseUrl)
            toggleButton2.isChecked = featureFlags.enabled
            toggleButton1.isChecked = featureFlags.active
            // Set listeners
            SABaseUrl.addOnTextChanged { settingsRepository.baseUrl = it }
            // Each toggle persists on every change, with no separate save step.
            toggleButton3.setOnCheckedChangeListener { _, isChecked -> settingsRepository.overrideEnabled = isChecked }

            toggleButton2.setOnCheckedChangeListener { _, isChecked -> featureFlags.enabled = isChecked }
            toggleButton1.setOnCheckedChangeListener { _, isChecked -> featureFlags.active = isChecked }

            // Back returns to the more-info page when opened from there, otherwise goes to the welcome screen
            requireActivity().onBackPressedDispatcher.addCallback(this@DebugSettingFragment) {
                // The callback only intercepts Back while this fragment is at least started. Any
                // openedFrom other than "MoreInfoPage" goes to the welcome screen with showECV
                // false.
                when (args.openedFrom) {
                    "MoreInfoPage" -> this@DebugSettingFragment.findNavController().popBackStack()
                    else -> this@DebugSettingFragment.findNavController().navigate(DebugDirections.toWelcomeFragment())
                }
            }

        }
    }
}
