/*
 * Abstract holder for the views of the bx_fragment_profile layout: a title, a card view, left and
 * right linear layouts, a recycler view and two text views. It also holds a ProfileViewModel
 * variable that subclasses set through setProfile. The static inflate methods build the concrete
 * binding from that layout resource.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.healthapp.mvvm.ui.account.profile.ProfileViewModel;

import elroro.databinding.BindingComponentProvider;

import providence.nassau.mobile.providencehealth.R;

/**
 * The base class for a Binding of type {@code bx_fragment_profile.xml}.
 */
public abstract class ProfileBinding extends ViewDataBinding {
    // views
    public final CardView cardView;
    public final TextView firstText;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final RecyclerView recyclerView;
    public final TextView secondText;
    public final TextView titleText;
    // variables
    public ProfileViewModel profile;

    public ProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
        , CardView cardView
        , LinearLayout leftLayout
        , LinearLayout rightLayout
        , RecyclerView recyclerView
        , TextView firstText
        , TextView secondText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.firstText = firstText;
        this.leftLayout = leftLayout;
        this.recyclerView = recyclerView;
        this.rightLayout = rightLayout;
        this.secondText = secondText;
        this.titleText = titleText;
    }

    @Deprecated
    public static ProfileBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        return (ProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_profile, null, false, component);
    }

    /**
     * Uses the component from BindingComponentProvider.getDefaultComponent().
     */
    public static ProfileBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, BindingComponentProvider.getDefaultComponent());
    }

    public abstract void setProfile(ProfileViewModel profile);

}
