/*
 * Binding for a self-pay visit cost table: it finds the root and fourteen TextViews by id and
 * passes them to VisitCostBindingBase. A SelfPayOptionViewModel can be supplied under variable id
 * 178 and is stored as visitCost. executeBindings only clears the dirty flags, so the texts keep
 * whatever the layout or other code set.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class VisitCostBinding extends VisitCostBindingBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes =null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Ids fill slots 1 to 14; after the titles, each visit label is followed by its cost, e.g.
    // standardVisit in 7 and standardVisitCost in 8.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.paymentInfoSelfpayTitle, 1);
    sViewsWithIds.put(R.id.paymentDetailsSelfpay, 2);
    sViewsWithIds.put(R.id.paymentDetailsSelfpayText, 3);
    sViewsWithIds.put(R.id.visitCostTitle, 4);
    sViewsWithIds.put(R.id.visitSelfpayTitle1, 5);
    sViewsWithIds.put(R.id.visitSelfpayTitle2, 6);
    sViewsWithIds.put(R.id.standardVisit, 7);
    sViewsWithIds.put(R.id.standardVisitCost, 8);
    sViewsWithIds.put(R.id.sportsVisit, 9);
    sViewsWithIds.put(R.id.sportsVisitCost, 10);
    sViewsWithIds.put(R.id.procedureVisit, 11);
    sViewsWithIds.put(R.id.procedureVisitCost, 12);
    sViewsWithIds.put(R.id.screeningVisit, 13);
    sViewsWithIds.put(R.id.screeningVisitCost, 14);
  }

  public VisitCostBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    // 15 slots: the root plus the fourteen views mapped above.
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 15, sIncludes, sViewsWithIds));
  }
  public VisitCostBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // Arguments follow VisitCostBindingBase's constructor order; the root, slot 0, comes last and
    // becomes rootLayout.
    super(_bindingComponent, _root, 1
        , (android.widget.TextView) _bindings[2]
        , (android.widget.TextView) _bindings[3]
        , (android.widget.TextView) _bindings[1]
        , (android.widget.TextView) _bindings[11]
        , (android.widget.TextView) _bindings[12]
        , (android.widget.TextView) _bindings[13]
        , (android.widget.TextView) _bindings[14]
        , (android.widget.TextView) _bindings[9]
        , (android.widget.TextView) _bindings[10]
        , (android.widget.TextView) _bindings[7]
        , (android.widget.TextView) _bindings[8]
        , (android.widget.TextView) _bindings[4]
        , (android.widget.TextView) _bindings[5]
        , (android.widget.TextView) _bindings[6]
        , (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0]
        );
    // Only the root carries a binding tag to clear; the fourteen text views were located by id.
    this.rootLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-pass bit, separate from change bit 0x1.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 178 is the binding variable id of the visit cost
    if (178 == variableId) {
      setVisitCost((elroro.payment.SelfPayOptionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVisitCost(@Nullable elroro.payment.SelfPayOptionViewModel visitCost) {
    // Stores the reference only.
    this.visitCost = visitCost;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onVisitCostFieldChange((elroro.payment.SelfPayOptionViewModel) object, fieldId);
      default:
        return false;
    }
  }
  public final boolean onVisitCostFieldChange(elroro.payment.SelfPayOptionViewModel VisitCost, int fieldId) {
    // Field id 0 sets 0x1, so hasPendingBindings reports true until the next executeBindings
    // clears it.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Clearing the flags is the whole pass; no view is written.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
