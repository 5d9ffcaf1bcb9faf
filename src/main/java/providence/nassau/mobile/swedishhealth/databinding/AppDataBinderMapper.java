// Maps the app's own data-binding layouts (processed form, root tag "layout/<name>_0") to their
// binding classes. androidx.databinding.DataBinderMapperImpl merges it with the libraries' mappers.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;

import providence.nassau.mobile.providencehealth.R;

/**
 * Looks up this mapper's own layouts only and returns null for the rest, which lets the merged
 * mapper ask the next one.
 */
public class AppDataBinderMapper extends DataBinderMapper {
    /**
     * Filled once when the class loads and only read afterwards; the keys are the root tags the
     * processed layouts carry, one per layout with a _0 suffix.
     */
    private static final HashMap<String, Integer> LAYOUT_IDS = new HashMap<>();
    static {
        LAYOUT_IDS.put("layout/activity_my_chart_landing_0", R.layout.activity_my_chart_landing);
        LAYOUT_IDS.put("layout/bx_activity_main_0", R.layout.bx_activity_main);
        LAYOUT_IDS.put("layout/bx_fragment_profile_0", R.layout.bx_fragment_profile);
        LAYOUT_IDS.put("layout/bx_fragment_web_view_0", R.layout.bx_fragment_web_view);
        LAYOUT_IDS.put("layout/bx_profile_link_item_0", R.layout.bx_profile_link_item);
        LAYOUT_IDS.put("layout/bx_layout_banner_0", R.layout.bx_layout_banner);
        LAYOUT_IDS.put("layout/dashboard_toolbar_0", R.layout.dashboard_toolbar);
        LAYOUT_IDS.put("layout/debug_setting_0", R.layout.debug_setting);
        LAYOUT_IDS.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
        LAYOUT_IDS.put("layout/fragment_outage_0", R.layout.fragment_outage);
        LAYOUT_IDS.put("layout/fragment_welcome_0", R.layout.fragment_welcome);
        LAYOUT_IDS.put("layout/layout_username_input_0", R.layout.layout_username_input);
        LAYOUT_IDS.put("layout/lock_screen_0", R.layout.lock_screen);
        LAYOUT_IDS.put("layout/more_info_fragment_0", R.layout.more_info_fragment);
        LAYOUT_IDS.put("layout/web_view_fragment_0", R.layout.web_view_fragment);
        LAYOUT_IDS.put("layout/fragment_appointment_type_0", R.layout.fragment_appointment_type);
        LAYOUT_IDS.put("layout/bx_row_appointment_card_0", R.layout.bx_row_appointment_card);
        LAYOUT_IDS.put("layout/bx_fragment_vaccination_resources_0", R.layout.bx_fragment_vaccination_resources);
        LAYOUT_IDS.put("layout/bx_fragment_youtube_player_layout_0", R.layout.bx_fragment_youtube_player_layout);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        // A view without a String tag, or with a tag not in the table, gives null here, e.g. a
        // plain layout's root.
        Integer tagged = tag instanceof String ? LAYOUT_IDS.get(tag) : null;
        // Example: a root tagged "layout/lock_screen_0" asked for as R.layout.lock_screen passes
        // on; the same view asked for as R.layout.fragment_welcome does not, and because
        // fragment_welcome is one of this mapper's layouts it throws below.
        if (tagged == null || tagged != layoutId) {
            // Not one of this mapper's layouts (or a view of another layout): let another mapper try.
            if (LAYOUT_IDS.containsValue(layoutId)) {
                throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
            }
            return null;
        }
        // Each of the 19 table entries has a branch in this chain, so a new layout needs both a
        // table entry and a branch here.
        if (layoutId == R.layout.activity_my_chart_landing) {
            return new ActivityMyChartLandingBindingImpl(component, view);
        } else if (layoutId == R.layout.bx_activity_main) {
            return new BxActivityMainBindingImpl(component, view);
        } else if (layoutId == R.layout.bx_fragment_profile) {
            // Binding class names do not always follow the layout names (bx_fragment_profile gives
            // ProfileBindingImpl), so match each branch on the layout id, not the name.
            return new ProfileBindingImpl(component, view);
        } else if (layoutId == R.layout.bx_fragment_web_view) {
            // Two classes share the name WebViewFragmentBindingImpl: bx_fragment_web_view uses the
            // one from elroro.binding2, while web_view_fragment below uses this package's own.
            return new elroro.binding2.WebViewFragmentBindingImpl(component, view);
        } else if (layoutId == R.layout.bx_profile_link_item) {
            return new ProfileLinkItemBindingImpl(component, view);
        } else if (layoutId == R.layout.bx_layout_banner) {
            return new BxLayoutBannerBindingImpl(component, view);
        } else if (layoutId == R.layout.dashboard_toolbar) {
            return new DashboardToolbarBindingImpl(component, view);
        } else if (layoutId == R.layout.debug_setting) {
            return new DebugSettingBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_change_password) {
            return new ChangePasswordBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_outage) {
            return new FragmentOutageBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_welcome) {
            return new FragmentWelcomeBindingImpl(component, view);
        } else if (layoutId == R.layout.layout_username_input) {
            return new LayoutUsernameInputBindingImpl(component, view);
        } else if (layoutId == R.layout.lock_screen) {
            return new LockScreenBindingImpl(component, view);
        } else if (layoutId == R.layout.more_info_fragment) {
            return new MoreInfoFragmentBindingImpl(component, view);
        } else if (layoutId == R.layout.web_view_fragment) {
            return new WebViewFragmentBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_appointment_type) {
            return new elroro.binding2.AppointmentTypeListBinding(component, view);
        } else if (layoutId == R.layout.bx_row_appointment_card) {
            return new elroro.binding2.AppointmentCardBindingImpl(component, view);
        } else if (layoutId == R.layout.bx_fragment_vaccination_resources) {
            return new elroro.binding2.FragmentVaccinationResourcesBindingImpl(component, view);
        } else if (layoutId == R.layout.bx_fragment_youtube_player_layout) {
            return new elroro.binding2.YoutubePlayerBindingImpl(component, view);
        }
        return null;
    }

    /**
     * This form binds layouts whose root is a merge tag, which arrives as several top-level views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of the app's layouts has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Example: "layout/lock_screen_0" gives R.layout.lock_screen; a null or unknown tag gives
        // 0, which means the tag is not one of this mapper's layouts.
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
