package com.bradavel.dna.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

import com.bradavel.dna.core.R;



/**
 * A simple dialog containing a {@link SpinnerDatePicker}.
 *
 */
public class SpinnerDatePickerDialog extends AlertDialog
  implements DialogInterface.OnClickListener {

  /**
   * A callback interface that users of the {@link SpinnerDatePickerDialog} implement to get this
   * dialog's
   * result.
   */
  public interface OnDateSetListener {
    /**
     * @param view       The view associated with this listener.
     * @param year       the year that was set
     * @param month      the month that was set (0-11) for compatibility with
     *                   {@link java.util.Calendar}.
     * @param dayOfMonth The day of the month that was set.
     */
    void onDateSet(SpinnerDatePicker view, int year, int month, int dayOfMonth);
  }

  public final SpinnerDatePicker datePicker;

  public final SpinnerDatePickerDialog.OnDateSetListener listener;

  /**
   * @param context  The context the dialog is to run in.
   * @param callBack How the parent is notified that the date is set.
   * @param year     The initial year of the dialog.
   * @param month    The initial month of the dialog.
   * @param day      The initial day of the dialog.
   */
  @SuppressWarnings("unused")
  @SuppressLint("InflateParams")
  public SpinnerDatePickerDialog(Context context, int year, int month, int day,
                                 OnDateSetListener
                                   callBack) {
    // R.style.DatePickerDialog goes through resolveThemeId. Only a value of 0 would fall back to
    // the theme's datePickerDialogTheme attribute.
    super(context, resolveThemeId(context, R.style.DatePickerDialog));

    listener = callBack;

    setTitle(null);
    this.setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
    // Cancel has no listener, so it only dismisses the dialog and onDateSet is never called.
    this.setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (OnClickListener) null);
    // The title is requested before the dialog installs its content, which happens when it is
    // first shown.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Inflated with a null parent because setView places the view inside the dialog's own
    // container.
    ViewGroup v = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
    datePicker = v.findViewById(R.id.date_picker);
    // The picker gets no listener of its own; the date is read only when OK is pressed, with the
    // month 0-11.
    datePicker.init(year, month, day, null);
    setView(v);
  }

  public static int resolveThemeId(Context context, int themeId) {
    // 0 means no explicit theme, so the context theme's datePickerDialogTheme is used. resourceId
    // stays 0 if that attribute does not resolve to a resource.
    if (themeId == 0) {
      TypedValue outValue = new TypedValue();
      context.getTheme().resolveAttribute(android.R.attr.datePickerDialogTheme, outValue, true);
      return outValue.resourceId;
    } else {
      return themeId;
    }
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (listener != null) {
      // commit any pending picker input before reading the date
      datePicker.clearFocus();
      listener.onDateSet(datePicker, datePicker.getYear(),
        datePicker.getMonth(), datePicker.getDayOfMonth());
    }
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Keys match onSaveInstanceState, and a missing key reads as 0.
    int year = savedInstanceState.getInt("year");
    int month = savedInstanceState.getInt("month");
    int day = savedInstanceState.getInt("day");
    // init sets the picker's listener to null again, as the constructor does.
    datePicker.init(year, month, day, null);
  }

  @Override
  public Bundle onSaveInstanceState() {
    Bundle state = super.onSaveInstanceState();
    state.putInt("year", datePicker.getYear());
    state.putInt("month", datePicker.getMonth());
    state.putInt("day", datePicker.getDayOfMonth());
    return state;
  }
}
