// Stand-in for the patient-portal SDK: the view binding generated from its layout wp_core_button_sandbox (the button
// sandbox: the five kinds of button, the switches that change them all, and two button sets of wrapping and matching
// buttons).
package com.brivitra.patientengagement.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.ui.buttons.CoreButton;
import com.brivitra.patientengagement.core.ui.buttons.FloatingButton;

public final class WpCoreButtonSandboxBinding implements ViewBinding {
    @NonNull private final View rootView;
    @NonNull public final ScrollView scrollView;
    @NonNull public final CoreButton standardButton;
    @NonNull public final CoreButton shortcutButton;
    @NonNull public final CoreButton linkButton;
    @NonNull public final FloatingButton floatingButton;
    @NonNull public final CoreButton actionStripButton;
    @NonNull public final SwitchCompat iconSwitch;
    @NonNull public final SwitchCompat disabledSwitch;
    @NonNull public final SwitchCompat loadingSwitch;
    @NonNull public final SwitchCompat orientationSwitch;
    @NonNull public final Button wrapButtonOne;
    @NonNull public final Button wrapButtonTwo;
    @NonNull public final Button matchButtonOne;
    @NonNull public final Button matchButtonTwo;

    /**
     * In this stub a view missing from the layout leaves its field null. Generated view binding
     * differs: its bind throws a NullPointerException that names the missing view's ID.
     */
    private WpCoreButtonSandboxBinding(@NonNull View rootView) {
        this.rootView = rootView;
        scrollView = rootView.findViewById(R.id.scroll_view);
        standardButton = rootView.findViewById(R.id.standard_button);
        shortcutButton = rootView.findViewById(R.id.shortcut_button);
        linkButton = rootView.findViewById(R.id.link_button);
        floatingButton = rootView.findViewById(R.id.floating_button);
        actionStripButton = rootView.findViewById(R.id.action_strip_button);
        iconSwitch = rootView.findViewById(R.id.icon_switch);
        disabledSwitch = rootView.findViewById(R.id.disabled_switch);
        loadingSwitch = rootView.findViewById(R.id.loading_switch);
        orientationSwitch = rootView.findViewById(R.id.orientation_switch);
        wrapButtonOne = rootView.findViewById(R.id.wrap_button_one);
        wrapButtonTwo = rootView.findViewById(R.id.wrap_button_two);
        matchButtonOne = rootView.findViewById(R.id.match_button_one);
        matchButtonTwo = rootView.findViewById(R.id.match_button_two);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static WpCoreButtonSandboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.wp_core_button_sandbox, parent, false);
        // This stub skips attaching when attachToParent is true but the parent is null. Generated
        // view binding calls addView on the parent without a check, so it throws.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WpCoreButtonSandboxBinding bind(@NonNull View rootView) {
        return new WpCoreButtonSandboxBinding(rootView);
    }
}
