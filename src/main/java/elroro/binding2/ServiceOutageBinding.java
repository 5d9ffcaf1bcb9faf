/*
 * Holds the views of the service outage screen: a toolbar with its title, two images, a header, a
 * subtitle and a retry notice, plus an outage view model slot. This class declares no inflate
 * helper or abstract setter; ServiceOutageBindingImpl supplies the view lookup and
 * setOutageViewModel.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import elroro.app.setup.AuthViewModel;

public abstract class ServiceOutageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView miniErrorImage;

  @NonNull
  public final ImageView outageImage;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView outageSubtitle;

  /**
   * A plain public field; this class declares no setter for it.
   */
  public AuthViewModel outageViewModel;

  @NonNull
  public final TextView outageHeader;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView tryAgainSoonText;

  public ServiceOutageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView miniErrorImage, ImageView outageImage, LinearLayout toolbar, TextView outageSubtitle,
      TextView outageHeader, TextView toolbarTitle, TextView tryAgainSoonText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.miniErrorImage = miniErrorImage;
    this.outageImage = outageImage;
    this.toolbar = toolbar;
    this.outageSubtitle = outageSubtitle;
    this.outageHeader = outageHeader;
    this.toolbarTitle = toolbarTitle;
    this.tryAgainSoonText = tryAgainSoonText;
  }
}
