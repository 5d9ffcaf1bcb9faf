/*
 * Debug screen with two switches that mirror and update DebugSettings. Each switch is set from the
 * stored value before its listener is attached, so the initial assignment writes nothing back.
 * DebugSettings and the toolbar helper come lazily from Koin, and the openedFrom navigation
 * argument decides where back leads.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.debug

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.praia_sdk_android.ToolbarController
import org.koin.android.ext.android.inject
import providence.nassau.mobile.swedishhealth.NavGraphDirections
import providence.nassau.mobile.swedishhealth.databinding.DebugSettingBinding

class DebugSettingFragment : Fragment() {
    lateinit var binding: DebugSettingBinding
    private val toolbarHelper: ToolbarController by inject()
    val settings: DebugSettings by inject()
    /**
     * Reads DebugSettingFragmentArgs lazily from the fragment arguments; the first access fails if
     * openedFrom is absent.
     */
    val args: DebugSettingFragmentArgs by navArgs()
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DebugSettingBinding.inflate(inflater);
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbarHelper.apply {
            setTitle("DEBUG SETTINGS")
            setBackButtonVisible(true)
            setToolbarVisible(true)
        }
        binding.primaryDebugSwitch.isChecked = settings.isPrimaryOptionEnabled()
        binding.secondaryDebugSwitch.isChecked = settings.isSecondaryOptionEnabled()

        // Each toggle writes through to the settings at once, with no separate save step.
        binding.primaryDebugSwitch.setOnCheckedChangeListener { _, checked -> settings.setPrimaryOptionEnabled(checked)

        }
        binding.secondaryDebugSwitch.setOnCheckedChangeListener { _, checked -> settings.setSecondaryOptionEnabled(checked)

        }

        // Back returns to the more-info page when opened from there, otherwise leaves through the global action
        requireActivity().onBackPressedDispatcher.addCallback(
                this,
                onBackPressed = {
                    if(args.openedFrom == "MoreInfoPage") {
                        findNavController().navigateUp()
                    } else {
                        // Any openedFrom other than the exact, case-sensitive MoreInfoPage takes
                        // this global action. Because the callback is bound to this fragment, it
                        // only intercepts back while the fragment is at least started.
                        findNavController().navigate(NavGraphDirections.actionExitDebugSettings())
                    }
                }
        )
    }
}
