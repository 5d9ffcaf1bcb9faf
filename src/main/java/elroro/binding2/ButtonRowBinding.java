/*
 * Abstract data binding that exposes four views (a close ImageButton, an ImageView, a container
 * ConstraintLayout and a title TextView) as final fields, plus a LocationCard view model field. A
 * subclass passes the mapped views in through the constructor and implements setViewModel to push
 * the card's data into them.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.cards.LocationCard;

public abstract class ButtonRowBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageButton closeButton;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final ConstraintLayout container;
  @NonNull
  public final TextView titleText;
  // variables
  public LocationCard mViewModel;

  public ButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, ImageView iconView, ConstraintLayout container,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.iconView = iconView;
    this.container = container;
    this.titleText = titleText;
  }

  public abstract void setViewModel(@Nullable LocationCard ViewModel);
}
