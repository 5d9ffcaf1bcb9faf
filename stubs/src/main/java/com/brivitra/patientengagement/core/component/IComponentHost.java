// Stand-in for the patient-portal SDK: the activity that hosts a feature component's screens (fragments): it shows
// and closes them, sets their title and toolbar, and says whether pop-ups may interrupt them.
package com.brivitra.patientengagement.core.component;

import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

public interface IComponentHost {
    void launchComponentFragment(Fragment fragment, NavigationType navigationType);

    void launchComponentFragment(Fragment fragment, NavigationType navigationType, Pair<View, String>[] sharedElements);

    void closeComponentFragment(int numPops);

    void setComponentTitle(String title);

    void setToolBarVisibility(boolean visible);

    /** Expands or collapses the host's toolbar; a host without a collapsing toolbar keeps it as it is. */
    default void setToolBarExpanded(boolean expanded) {
    }

    void setAllowPopUpInterruptions(boolean allow);

    boolean allowPopUpInterruptions();
}
