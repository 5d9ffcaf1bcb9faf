/*
 * Builds a test screen that gathers five CoreButton views from the layout binding and changes all
 * of them at once. onViewCreated fills buttonArray and attaches listeners. Any button click moves
 * a shared tone and priority counter forward and applies it to every button, while switches set
 * icon placement, disabled, loading and orientation on all of them. The four wrap and match
 * buttons each swap their own text between a long string and a short label. onDestroyView clears
 * both the binding and the list, and the next onViewCreated builds them again.
 */
package com.brivitra.patientengagement.core.ui.buttons

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brivitra.patientengagement.core.component.IComponentHost
import com.brivitra.patientengagement.core.databinding.WpCoreButtonSandboxBinding

class ButtonSandboxFragment : Fragment() {
    private var _binding: WpCoreButtonSandboxBinding? = null

    /**
     * This is only valid between onCreateView and onDestroyView. Reading it outside that window
     * throws, because _binding is null then.
     */
    private val binding get() = _binding!!

    private var priorityIndex: Int = 0
    private var toneIndex: Int = 0

    private val buttonArray = ArrayList<CoreButton>()

    fun buttonClicked() {
        // toneIndex goes back to 0 when it reaches the tone count minus one, and each wrap moves
        // priorityIndex forward, which goes back to 0 at the priority count. For example, with 4
        // tones, toneIndex goes 1, 2, then reaches 3, becomes 0, and priority moves on.
        toneIndex += 1
        if (toneIndex == ButtonTone.values().size - 1) {
            toneIndex = 0
            priorityIndex += 1
            if (priorityIndex == ButtonPriority.values().size) {
                priorityIndex = 0
            }
        }

        // Every button gets the same priority and tone pair, so the screen shows one combination
        // at a time.
        for (button in buttonArray) {
            button.priority = ButtonPriority.values()[priorityIndex]
            button.tone = ButtonTone.values()[toneIndex]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = WpCoreButtonSandboxBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Clearing the list stops it from holding buttons of a destroyed view, and keeps the next
        // onViewCreated from adding a second set.
        buttonArray.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        buttonArray.add(binding.standardButton)
        buttonArray.add(binding.shortcutButton)
        buttonArray.add(binding.linkButton)
        buttonArray.add(binding.floatingButton)
        buttonArray.add(binding.actionStripButton)

        // Clicking any of the five buttons runs the same shared counter step.
        for (button in buttonArray) {
            button.setOnClickListener {
                buttonClicked()
            }
        }

        binding.iconSwitch.setOnCheckedChangeListener { _, isChecked ->
            buttonArray.forEach {
                it.putIconAfterText = isChecked
            }
        }

        binding.disabledSwitch.setOnCheckedChangeListener { _, isChecked ->
            buttonArray.forEach {
                it.isDisabled = isChecked
            }
        }

        binding.loadingSwitch.setOnCheckedChangeListener { _, isChecked ->
            buttonArray.forEach {
                if(isChecked) {
                    // The string is passed to startLoading as the accessibility announcement for
                    // the loading state.
                    it.startLoading("Example developer set loading accessibility announcement")
                } else {
                    it.stopLoading()
                }
            }
        }

        binding.orientationSwitch.setOnCheckedChangeListener { _, isChecked ->
            buttonArray.forEach {
                it.orientation = if(isChecked) ButtonOrientation.VERTICAL else ButtonOrientation.HORIZONTAL
            }
        }

        // Each wrap or match button checks its current text against this string to decide which
        // label to show next.
        val longText = "This is a long string that will force the button set to be vertical"

        binding.wrapButtonOne.setOnClickListener {
            binding.wrapButtonOne.text = if(binding.wrapButtonOne.text == longText) "Button" else longText
        }

        binding.wrapButtonTwo.setOnClickListener {
            binding.wrapButtonTwo.text = if(binding.wrapButtonTwo.text == longText) "Second Button" else longText
        }

        binding.matchButtonOne.setOnClickListener {
            binding.matchButtonOne.text = if(binding.matchButtonOne.text == longText) "Button One" else longText
        }

        binding.matchButtonTwo.setOnClickListener {
            binding.matchButtonTwo.text = if(binding.matchButtonTwo.text == longText) "Button Two" else longText
        }

        binding.floatingButton.also {
            // This links the floating button to the screen's scroll view.
            it.scrollView = binding.scrollView
        }

        (context as? IComponentHost)?.run {
            this.setToolBarExpanded(false)
            this.setToolBarExpanded(true)
        }
    }
}
