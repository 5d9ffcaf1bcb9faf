/*
 * Abstract binding that exposes an AppCompatImageView, a root ConstraintLayout and three TextViews
 * (nameText, dateText, detailText), plus a PatientDetailsViewModel field. Its static inflate
 * helpers load R.layout.bx_list_item_visit_summary_patient_information through inflateInternal.
 * The three-argument form fills in the default binding component from BindingComponentProvider.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.BindingComponentProvider;
import elroro.patient.PatientDetailsViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class PatientInformationBinding extends ViewDataBinding {
  // views
  @NonNull
  public final AppCompatImageView avatarImage;
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView dateText;
  @NonNull
  public final TextView detailText;
  // variables
  public PatientDetailsViewModel mViewModel;

  public PatientInformationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView avatarImage, ConstraintLayout rootLayout, TextView nameText,
      TextView dateText, TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.rootLayout = rootLayout;
    this.nameText = nameText;
    this.dateText = dateText;
    this.detailText = detailText;
  }

  @NonNull
  public static PatientInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the deprecated overload; root and attachToRoot decide whether the inflated view
    // is added to the given parent.
    return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PatientInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The result of inflateInternal is cast, so the layout's binding must be a
    // PatientInformationBinding subtype.
    return (PatientInformationBinding)inflateInternal(inflater, R.layout.bx_list_item_visit_summary_patient_information, root, attachToRoot, bindingComponent);
  }
}
