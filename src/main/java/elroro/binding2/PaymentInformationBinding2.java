/*
 * Binds a payment-information screen to an observable PaymentInformationViewModel and to five
 * included layout bindings held inside the view at slot 3. Setting the presenter registers it in
 * slot 9. Each executeBindings pass reads the presenter's repositories, registers each returned
 * object in its own slot and hands it to one included binding as that binding's presenter. The
 * same pass sets the visibility of the button, progress bar, list and two texts from the
 * presenter's flags. Change notifications only OR bits into dirtyFlags, executeBindings consumes
 * them under the lock and then runs the included bindings' pending work, and invalidateAll,
 * setLifecycleOwner and hasPendingBindings are forwarded to all five included bindings.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.lifecycle.LifecycleOwner;
import elroro.payment.PaymentInfoViewModel;
import elroro.payment.PaymentOptionViewModel;
import elroro.payment.SelfPayCardViewModel;
import elroro.payment.SelfPayOptionViewModel;
import elroro.payment.ServiceKeyViewModel;
import elroro.paymentinfo.PaymentInformationViewModel;

import providence.nassau.mobile.providencehealth.R;

public class PaymentInformationBinding2 extends AbstractPaymentInformationBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    // 13 slots in total; setIncludes(3, ...) places the five included layouts inside the view at
    // slot 3 and binds them to slots 7–11 in order: insurance_cards, insurance, self_pay,
    // self_pay_card, service_key.
    ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(13);
    sIncludes = includes;
    includes.setIncludes(3, 
        new String[] {"bx_fragment_payment_information_insurance_cards", "bx_fragment_payment_information_insurance", "bx_fragment_payment_information_self_pay", "bx_fragment_payment_information_self_pay_card", "bx_fragment_payment_information_service_key"},
        new int[] {7, 8, 9, 10, 11},
        new int[] {R.layout.bx_fragment_payment_information_insurance_cards, R.layout.bx_fragment_payment_information_insurance,
            R.layout.bx_fragment_payment_information_self_pay, R.layout.bx_fragment_payment_information_self_pay_card, R.layout.bx_fragment_payment_information_service_key});
    sViewsWithIds = new SparseIntArray();
    // txtConsent has no expressions and takes the last slot, 12.
    sViewsWithIds.put(R.id.txtConsent, 12);
  }

  // one bit per observable source whose binding still has to be re-evaluated
  public long dirtyFlags = -1L;

  public PaymentInformationBinding2(DataBindingComponent bindingComponent, View root) {
    // 13 matches the slot count above: tagged views in 0–6, includes in 7–11 and txtConsent in 12.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  public PaymentInformationBinding2(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Included layouts arrive as binding objects: slot 7 as CardUploadBinding, 8 as
    // CheckboxProgressBinding, 9 as PaymentDueBinding, 10 as CardPaymentBinding and 11 as
    // ProgressButtonBinding; the 11 passed first matches the observation slots 0–10 that
    // onFieldChange handles.
    super(bindingComponent, root, 11
        , (ThemedButton) bindings[4]
        , (ProgressBar) bindings[5]
        , (CardUploadBinding) bindings[7]
        , (CheckboxProgressBinding) bindings[8]
        , (FrameLayout) bindings[3]
        , (NestedScrollView) bindings[0]
        , (RecyclerView) bindings[2]
        , (CardPaymentBinding) bindings[10]
        , (PaymentDueBinding) bindings[9]
        , (ProgressButtonBinding) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[1]
        , (TextView) bindings[6]
        );
    this.themedButton.setTag(null);
    this.progressBar.setTag(null);
    // setContainedBinding makes each included binding a child of this one, so its rebinds are
    // driven from this binding's pass.
    setContainedBinding(this.cardUploadBinding);
    setContainedBinding(this.checkboxProgressBinding);
    this.frameLayout.setTag(null);
    this.scrollView.setTag(null);
    this.recyclerView.setTag(null);
    setContainedBinding(this.cardPaymentBinding);
    setContainedBinding(this.paymentDueBinding);
    setContainedBinding(this.progressButtonBinding);
    this.retailText.setTag(null);
    this.insuranceText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The owner is passed on explicitly, so all five included bindings observe with the same
    // lifecycle owner as this one.
    super.setLifecycleOwner(lifecycleOwner);
    this.cardUploadBinding.setLifecycleOwner(lifecycleOwner);
    this.checkboxProgressBinding.setLifecycleOwner(lifecycleOwner);
    this.paymentDueBinding.setLifecycleOwner(lifecycleOwner);
    this.cardPaymentBinding.setLifecycleOwner(lifecycleOwner);
    this.progressButtonBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    // An included binding with pending work also counts, so this binding reports pending until
    // every child has executed.
    if (cardUploadBinding.hasPendingBindings()) {
        return true;
    }
    if (checkboxProgressBinding.hasPendingBindings()) {
        return true;
    }
    if (paymentDueBinding.hasPendingBindings()) {
        return true;
    }
    if (cardPaymentBinding.hasPendingBindings()) {
        return true;
    }
    if (progressButtonBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 178 is accepted; any other id returns false.
    if (178 == variableId) {
      setPresenter((PaymentInformationViewModel) variable);
    }
    else {
      variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setPresenter(@Nullable PaymentInformationViewModel Presenter) {
    // Slot 9 holds the presenter, and its notifications go to onChangeViewModel; bit 0x200 is part
    // of every presenter mask in executeBindings, so all of its values are re-read.
    updateRegistration(9, Presenter);
    this.presenter = Presenter;
    synchronized(this) {
      dirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing: 0x8000 is in every view mask, so the next pass re-reads all
        // values and re-sets every included presenter; the children are invalidated as well.
        dirtyFlags = 0x8000L;
    }
    cardUploadBinding.invalidateAll();
    checkboxProgressBinding.invalidateAll();
    paymentDueBinding.invalidateAll();
    cardPaymentBinding.invalidateAll();
    progressButtonBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Each of slots 0–10 maps to one handler that sets one bit on fieldId 0, and slot 9 (the
    // presenter) also splits its property ids into separate bits; an unknown slot returns false.
    switch (localFieldId) {
      case 0 :
        return onChangeCardsState((SelfPayCardViewModel) object, fieldId);
      case 1 :
        return onChangeServiceKey((CardPaymentBinding) object, fieldId);
      case 2 :
        return onChangeInfoState((SelfPayOptionViewModel) object, fieldId);
      case 3 :
        return onChangeButtonState((PaymentOptionViewModel) object, fieldId);
      case 4 :
        return onChangeInsurance((CheckboxProgressBinding) object, fieldId);
      case 5 :
        return onChangeSelfPay((PaymentDueBinding) object, fieldId);
      case 6 :
        return onChangeInsuranceCards((CardUploadBinding) object, fieldId);
      case 7 :
        return onChangeBadgeState((PaymentInfoViewModel) object, fieldId);
      case 8 :
        return onChangeSubtitleState((ServiceKeyViewModel) object, fieldId);
      case 9 :
        return onChangeViewModel((PaymentInformationViewModel) object, fieldId);
      case 10 :
        return onChangeSelfPayCard((ProgressButtonBinding) object, fieldId);
    }
    return false;
  }
  /**
   * Slot 0 holds the object returned by getStripeRepository; a whole-object change sets 0x1, which
   * re-reads that object and passes it again to cardPaymentBinding.
   */
  public final boolean onChangeCardsState(SelfPayCardViewModel CardsState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeServiceKey(CardPaymentBinding ServiceKey, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 2 holds the getFormRepository result; bit 0x4 feeds paymentDueBinding.
   */
  public final boolean onChangeInfoState(SelfPayOptionViewModel InfoState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 3 holds the getBaseRepository result; bit 0x8 feeds cardUploadBinding.
   */
  public final boolean onChangeButtonState(PaymentOptionViewModel ButtonState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeInsurance(CheckboxProgressBinding Insurance, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeSelfPay(PaymentDueBinding SelfPay, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeInsuranceCards(CardUploadBinding InsuranceCards, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 7 holds the getInsuranceRepository result; bit 0x80 feeds checkboxProgressBinding.
   */
  public final boolean onChangeBadgeState(PaymentInfoViewModel BadgeState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }
  /**
   * Slot 8 holds the getCouponRepository result; bit 0x100 feeds progressButtonBinding.
   */
  public final boolean onChangeSubtitleState(ServiceKeyViewModel SubtitleState, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x100L;
      }
      return true;
    }
    return false;
  }
  /**
   * Presenter property ids map to single bits: 116 to 0x800 (isRetail), 140 to 0x1000 (isValid),
   * 77 to 0x2000 (loading) and 71 to 0x4000 (isInsurance), while fieldId 0 sets 0x200 and re-reads
   * everything. For example, id 116 gives 0x800, which only mask 0x8a00 matches, so only
   * retailText's visibility is recomputed.
   */
  public final boolean onChangeViewModel(PaymentInformationViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x200L;
      }
      return true;
    }
    else if (fieldId == 116) {
      synchronized(this) {
          dirtyFlags |= 0x800L;
      }
      return true;
    }
    else if (fieldId == 140) {
      synchronized(this) {
          dirtyFlags |= 0x1000L;
      }
      return true;
    }
    else if (fieldId == 77) {
      synchronized(this) {
          dirtyFlags |= 0x2000L;
      }
      return true;
    }
    else if (fieldId == 71) {
      synchronized(this) {
          dirtyFlags |= 0x4000L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeSelfPayCard(ProgressButtonBinding SelfPayCard, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x400L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Snapshot and clear under the lock; bits set while this pass runs stay for the next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // With a null presenter the flags stay false and the repository objects stay null, so the list
    // and insurance text become GONE, the retail text becomes VISIBLE, and null is registered and
    // passed to each included binding.
    boolean viewModelLoading = false;
    int viewModelIsValidViewVisibleViewGone = 0;
    PaymentInformationViewModel presenter = this.presenter;
    SelfPayCardViewModel CardsStateObj = null;
    int viewModelIsRetailViewGoneViewVisible = 0;
    int viewModelIsInsuranceViewVisibleViewGone = 0;
    ServiceKeyViewModel SubtitleStateObj = null;
    SelfPayOptionViewModel InfoStateObj = null;
    PaymentOptionViewModel ButtonStateObj = null;
    boolean viewModelIsValid = false;
    boolean viewModelIsRetail = false;
    boolean viewModelIsInsurance = false;
    PaymentInfoViewModel BadgeStateObj = null;

    // 0xfb8d is exactly the union of the masks below, so a pass with none of their bits set skips
    // every presenter read.
    if ((dirtyFlags & 0xfb8dL) != 0) {


            if ((dirtyFlags & 0xa200L) != 0) {

                    if (presenter != null) {
                        // read presenter.loading
                        viewModelLoading = presenter.getLoading();
                    }
            }
            if ((dirtyFlags & 0x8201L) != 0) {

                    if (presenter != null) {
                        // read presenter.getStripeRepository()
                        CardsStateObj = presenter.getStripeRepository();
                    }
                    // Re-registering slot 0 to the freshly read object moves observation to it
                    // when the presenter returns a different repository.
                    updateRegistration(0, CardsStateObj);
            }
            if ((dirtyFlags & 0x9200L) != 0) {

                    if (presenter != null) {
                        // read presenter.isValid()
                        viewModelIsValid = presenter.isValid();
                    }
                if((dirtyFlags & 0x9200L) != 0) {
                    if(viewModelIsValid) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read presenter.isValid() ? View.VISIBLE : View.GONE
                    viewModelIsValidViewVisibleViewGone = (viewModelIsValid) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            if ((dirtyFlags & 0x8204L) != 0) {

                    if (presenter != null) {
                        // read presenter.getFormRepository()
                        InfoStateObj = presenter.getFormRepository();
                    }
                    updateRegistration(2, InfoStateObj);
            }
            if ((dirtyFlags & 0x8208L) != 0) {

                    if (presenter != null) {
                        // read presenter.getBaseRepository()
                        ButtonStateObj = presenter.getBaseRepository();
                    }
                    updateRegistration(3, ButtonStateObj);
            }
            if ((dirtyFlags & 0x8a00L) != 0) {

                    if (presenter != null) {
                        // read presenter.isRetail()
                        viewModelIsRetail = presenter.isRetail();
                    }
                if((dirtyFlags & 0x8a00L) != 0) {
                    if(viewModelIsRetail) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read presenter.isRetail() ? View.GONE : View.VISIBLE
                    viewModelIsRetailViewGoneViewVisible = (viewModelIsRetail) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            if ((dirtyFlags & 0x8280L) != 0) {

                    if (presenter != null) {
                        // read presenter.getInsuranceRepository()
                        BadgeStateObj = presenter.getInsuranceRepository();
                    }
                    updateRegistration(7, BadgeStateObj);
            }
            if ((dirtyFlags & 0x8300L) != 0) {

                    if (presenter != null) {
                        // read presenter.getCouponRepository()
                        SubtitleStateObj = presenter.getCouponRepository();
                    }
                    updateRegistration(8, SubtitleStateObj);
            }
            if ((dirtyFlags & 0xc200L) != 0) {

                    if (presenter != null) {
                        // read presenter.isInsurance()
                        viewModelIsInsurance = presenter.isInsurance();
                    }
                if((dirtyFlags & 0xc200L) != 0) {
                    if(viewModelIsInsurance) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read presenter.isInsurance() ? View.VISIBLE : View.GONE
                    viewModelIsInsuranceViewVisibleViewGone = (viewModelIsInsurance) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
    }
    if ((dirtyFlags & 0xa200L) != 0) {

        // The button and progress bar take the same loading value through setInvisible and
        // setVisible respectively, so both change together when field 77 (bit 0x2000) changes.
        BindingAdapters.setInvisible(this.themedButton, viewModelLoading);
        BindingAdapters.setVisible(this.progressBar, viewModelLoading);
    }
    if ((dirtyFlags & 0x8208L) != 0) {

        // Repositories are handed to included bindings as their presenters in this pairing: base
        // to cardUpload, insurance to checkboxProgress, stripe to cardPayment, form to paymentDue
        // and coupon to progressButton.
        this.cardUploadBinding.setPresenter(ButtonStateObj);
    }
    if ((dirtyFlags & 0x8280L) != 0) {

        this.checkboxProgressBinding.setPresenter(BadgeStateObj);
    }
    if ((dirtyFlags & 0x9200L) != 0) {

        this.recyclerView.setVisibility(viewModelIsValidViewVisibleViewGone);
    }
    if ((dirtyFlags & 0x8201L) != 0) {

        this.cardPaymentBinding.setPresenter(CardsStateObj);
    }
    if ((dirtyFlags & 0x8204L) != 0) {

        this.paymentDueBinding.setPresenter(InfoStateObj);
    }
    if ((dirtyFlags & 0x8300L) != 0) {

        this.progressButtonBinding.setPresenter(SubtitleStateObj);
    }
    if ((dirtyFlags & 0x8a00L) != 0) {

        this.retailText.setVisibility(viewModelIsRetailViewGoneViewVisible);
    }
    if ((dirtyFlags & 0xc200L) != 0) {

        this.insuranceText.setVisibility(viewModelIsInsuranceViewVisibleViewGone);
    }
    // Runs the included bindings after their presenters were set above, so the new values reach
    // their views in this same pass.
    executeBindingsOn(cardUploadBinding);
    executeBindingsOn(checkboxProgressBinding);
    executeBindingsOn(paymentDueBinding);
    executeBindingsOn(cardPaymentBinding);
    executeBindingsOn(progressButtonBinding);
  }
}
