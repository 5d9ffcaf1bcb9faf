/*
 * Shows a date as three NumberPickers for day, month and year, arranged in the order used by the
 * default locale's date pattern. The year, 0-based month and day fields hold the state: each
 * picker listener writes its new value into a field through the static helpers. The month and year
 * listeners then clamp the day, notify the OnDateChangedListener and resize the day picker, while
 * the day listener only notifies. init and state restore go the other way, setting the fields and
 * pushing them into the pickers through updateSpinners without notifying. SavedState carries the
 * three fields across recreation, and DigitFormatter pads day and month numbers to two digits.
 */
package com.bradavel.dna.core.ui;

import android.animation.LayoutTransition;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bradavel.dna.core.R;


import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class SpinnerDatePicker extends FrameLayout {
  public final LinearLayout pickersLayout;
  public final NumberPicker dayPicker;
  // Shared two-digit formatter for the day and month pickers; it refreshes itself
  // whenever the Locale's zero digit changes.
  public static final DigitFormatter FORMATTER = new DigitFormatter();

  /**
   * Sets day 1 before year and month so that a current day such as 31 cannot make the lenient
   * Calendar roll February into March. Example: year 2023, month 1, dayOfMonth 31 gives maxDay 28
   * and dayOfMonth 28; in 2024 it gives 29. Only the field changes; the day picker is left to
   * updateDayPicker.
   */
  public final void clampDayOfMonth() {
    final Calendar c = Calendar.getInstance();
    c.set(Calendar.DAY_OF_MONTH, 1);
    c.set(Calendar.YEAR, year);
    c.set(Calendar.MONTH, month);
    final int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
    if (dayOfMonth > maxDay) {
      dayOfMonth = maxDay;
    }
  }
  public final NumberPicker monthPicker;
  public final NumberPicker yearPicker;
  /**
   * Day is 1-based, month is 0-11 like Calendar.MONTH, and the month picker shows month + 1.
   */
  public int dayOfMonth;
  public int month;
  public int year;

  /**
   * May be null, in which case notifyDateChanged skips the call; init replaces it.
   */
  public OnDateChangedListener onDateChangedListener;
  public SpinnerDatePicker(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }
  public static int setDay(SpinnerDatePicker instance, int value) {return instance.dayOfMonth = value;}
  /**
   * Day changes only notify the listener; they neither clamp nor touch the picker ranges.
   */
  public static void onDayChanged(SpinnerDatePicker instance) {instance.notifyDateChanged();}

  public static int setMonth(SpinnerDatePicker instance, int value) {return instance.month = value;}
  /**
   * Clamps the stored day, for example from 31 to 30 when moving to April, without touching the
   * day picker.
   */
  public static void onMonthChanged(SpinnerDatePicker instance) {instance.clampDayOfMonth();}

  /**
   * Resizes the day picker for the stored year and month and shows the possibly clamped day.
   */
  public static void onYearChanged(SpinnerDatePicker instance) {instance.updateDayPicker();}
  public static int setYear(SpinnerDatePicker instance, int value) {return instance.year = value;}
  private int getCurrentYear() {return Calendar.getInstance().get(Calendar.YEAR);}
  /**
   * Inflates view_date_picker into this frame and wires the three pickers. init then fills them
   * with today's date before reorderPickers arranges them.
   */
  public SpinnerDatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    final View view = LayoutInflater.from(context).inflate(R.layout.view_date_picker, this, true);
    pickersLayout =  findViewById(R.id.pickers);
    dayPicker = view.findViewById(R.id.txtDay);
    dayPicker.setFormatter(FORMATTER);
    // Long-press steps every 100 ms on the day and year pickers but every 200 ms on the month
    // picker.
    dayPicker.setOnLongPressUpdateInterval(100);
    dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        setDay(SpinnerDatePicker.this, newVal);
        SpinnerDatePicker.onDayChanged(SpinnerDatePicker.this);
      }
    });
    monthPicker = view.findViewById(R.id.month);
    monthPicker.setFormatter(FORMATTER);
    DateFormatSymbols dfs = new DateFormatSymbols();
    String[] months = dfs.getShortMonths();
    // When the locale's first short month name starts with "1", no displayed values are set, so
    // FORMATTER shows 1-12 as 01-12. Otherwise the picker shows the locale's short month names.
    if (months[0].startsWith("1")) {
      for (int i = 0; i < months.length; i++) {
        months[i] = String.valueOf(i + 1);
      }
      monthPicker.setMinValue(1);
      monthPicker.setMaxValue(12);
    } else {
      monthPicker.setMinValue(1);
      monthPicker.setMaxValue(12);
      monthPicker.setDisplayedValues(months);
    }
    monthPicker.setOnLongPressUpdateInterval(200);
    monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        /* We display the month 1-12 but store it 0-11 so always subtract by one to ensure
         * our internal state is always 0-11 */
        setMonth(SpinnerDatePicker.this, newVal - 1);
        // Order matters: the day is clamped first so the listener receives a valid date, then the
        // listener is notified, then updateDayPicker adjusts the day range and shows the clamped
        // day.
        SpinnerDatePicker.onMonthChanged(SpinnerDatePicker.this);
        SpinnerDatePicker.onDayChanged(SpinnerDatePicker.this);
        SpinnerDatePicker.onYearChanged(SpinnerDatePicker.this);
      }
    });
    yearPicker = view.findViewById(R.id.year);
    yearPicker.setOnLongPressUpdateInterval(100);
    yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        setYear(SpinnerDatePicker.this, newVal);
        // Same sequence as for months, which matters for leap years: going from 29 February 2024
        // to 2023 clamps the day to 28, the listener gets (2023, 1, 28), and the day picker's
        // maximum becomes 28.
        SpinnerDatePicker.onMonthChanged(SpinnerDatePicker.this);
        SpinnerDatePicker.onDayChanged(SpinnerDatePicker.this);
        SpinnerDatePicker.onYearChanged(SpinnerDatePicker.this);
      }
    });
    yearPicker.setMinValue(1900);
    yearPicker.setMaxValue(2100);
    // initialize to current date
    Calendar cal = Calendar.getInstance();
    // Calendar.DATE is the same field as DAY_OF_MONTH, and Calendar.MONTH is already 0-based,
    // matching the month field.
    init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE), null);
    reorderPickers();
    // Set after reorderPickers, so the first additions to pickersLayout are not animated.
    pickersLayout.setLayoutTransition(new LayoutTransition());
    // The View constructor applies a disabled attribute without calling setEnabled, so this call
    // passes that state on to the three pickers.
    if (!isEnabled()) {
      setEnabled(false);
    }
  }

  @Override
  public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    // Restores only this view's own state and not its children's, so the pickers do not reapply
    // their own saved values over those restored from SavedState.
    dispatchThawSelfOnly(container);
  }

  public int getDayOfMonth() {
    return dayOfMonth;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }

  /**
   * Neither clamps nor notifies, so the caller must pass a day that is valid for the month. The
   * given listener, which may be null, replaces the previous one.
   */
  public void init(int year, int month, int dayOfMonth, OnDateChangedListener listener) {
    this.year = year;
    this.month = month;
    this.dayOfMonth = dayOfMonth;
    onDateChangedListener = listener;
    updateSpinners();
  }

  public final void notifyDateChanged() {
    if (onDateChangedListener != null) {
      onDateChangedListener.onDateChanged(this, year, month,dayOfMonth);
    }
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // The cast assumes the state came from onSaveInstanceState; any other Parcelable throws a
    // ClassCastException.
    SavedState ss = (SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    year = ss.getYear2();
    month = ss.getMonth2();
    dayOfMonth = ss.getDayOfMonth2();
    updateSpinners();
  }

  @Override
  public Parcelable onSaveInstanceState() {
    final Parcelable superState = super.onSaveInstanceState();
    return new SavedState(superState, year, month, dayOfMonth);
  }

  public final void reorderPickers() {
    // The skeleton asks for year, abbreviated month and day in the locale's preferred order; a
    // pattern such as "dd MMM yyyy" gives d, M, y.
    String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "yyyyMMMdd");
    char[] order = DatePatternParser.parseFieldOrder(pattern);
    // Removing the views first is required because a view that already has a parent cannot be
    // added again.
    pickersLayout.removeAllViews();
    for (char c : order) {
      if (c == 'd') {
        pickersLayout.addView(dayPicker);
      } else if (c == 'M') {
        pickersLayout.addView(monthPicker);
      } else {
        pickersLayout.addView(yearPicker);
      }
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    dayPicker.setEnabled(enabled);
    monthPicker.setEnabled(enabled);
    yearPicker.setEnabled(enabled);
  }

  /**
   * Uses the same day-1 step as clampDayOfMonth, then sets the range before the value so the value
   * falls inside the new range.
   */
  public final void updateDayPicker() {
    Calendar cal = Calendar.getInstance();
    cal.set(Calendar.DAY_OF_MONTH, 1);
    cal.set(Calendar.MONTH, month);
    cal.set(Calendar.YEAR, year);
    int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    dayPicker.setMinValue(1);
    dayPicker.setMaxValue(daysInMonth);
    dayPicker.setValue(dayOfMonth);
  }

  public final void updateSpinners() {
    // set the day range for the current year and month
    updateDayPicker();
    // updateDayPicker runs first so the day range fits the stored month before the year and month
    // values are shown.
    yearPicker.setValue(year);
    // We display the month 1-12 but store it 0-11 so always add by one to ensure our internal
    // state is  always 0-11
    monthPicker.setValue(month + 1);
  }

  public interface OnDateChangedListener {
    void onDateChanged(SpinnerDatePicker view, int year, int monthOfYear,
                       int dayOfMonth);
  }

  /**
   * writeToParcel and the Parcel constructor must keep the same year, month, day order, or the
   * restored values are swapped.
   */
  public static class SavedState extends BaseSavedState {

    public final int day;

    public final int month;

    public final int year;

    public static final Parcelable.Creator<SavedState> CREATOR =
      new Creator<SavedState>() {
        @Override
        public SavedState createFromParcel(Parcel in) {
          return new SavedState(in);
        }
        @Override
        public SavedState[] newArray(int size) {
          return new SavedState[size];
        }
      };

    public int getDayOfMonth2() {return day;}
    public int getMonth2() {return month;}
    public int getYear2() {return year;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeInt(year);
      dest.writeInt(month);
      dest.writeInt(day);
    }

    public SavedState(Parcelable superState, int year, int month,
                       int day) {
      super(superState);
      this.year = year;
      this.month = month;
      this.day = day;
    }

    public SavedState(Parcel in) {
      super(in);
      this.year = in.readInt();
      this.month = in.readInt();
      this.day = in.readInt();
    }
  }

  /**
   * Formats picker values as two-digit numbers using the default locale's digits, reusing one
   * StringBuilder, Formatter and argument array across calls.
   */
  public static class DigitFormatter implements NumberPicker.Formatter {
    public char zeroDigit;

    public final StringBuilder builder;

    public Formatter formatter;

    public final Object[] args = new Object[1];

    public DigitFormatter() {
      builder = new StringBuilder();
      updateLocale(Locale.getDefault());
    }

    public static char zeroDigitOf(Locale locale) {
      return DecimalFormatSymbols.getInstance(locale).getZeroDigit();
    }

    public final Formatter createFormatter(Locale locale) {
      return new Formatter(builder, locale);
    }

    public final void updateLocale(Locale locale) {
      formatter = createFormatter(locale);
      zeroDigit = zeroDigitOf(locale);
    }

    @Override
    public String format(int value) {
      Locale currentlyLocale = Locale.getDefault();
      // Only the zero digit is compared: the formatter is rebuilt when the default locale switches
      // to different digits, but kept when the new locale uses the same ones.
      if (zeroDigit != zeroDigitOf(currentlyLocale)) {
        updateLocale(currentlyLocale);
      }
      args[0] = value;
      // The Formatter writes into builder, so it is cleared first and toString returns only this
      // value; for example, 5 gives "05" and 12 gives "12".
      builder.delete(0, builder.length());
      formatter.format("%02d", args);
      return formatter.toString();
    }
  }

  public static class DatePatternParser {
    // Returns the order of the day, month and year fields in the pattern as 'd', 'M' and 'y'.
    public static char[] parseFieldOrder(String pattern) {

      char DAY = 'd';
      char MONTH = 'M';
      char YEAR = 'y';
      char[] order = new char[3];

      boolean dayUsed = false;
      boolean monthUsed = false;
      boolean yearUsed = false;

      int orderIndex = 0;

      for (int i = 0; i < pattern.length(); i++) {
        char c = pattern.charAt(i);
        if (c != DAY && c != 'L' && c != MONTH && c != YEAR) {
          // Era fields are ignored, other letters are rejected and quoted text is skipped
          if (c != 'G') {
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
              throw new IllegalArgumentException("Bad pattern character '" + c + "' " +
                "in " + pattern);
            } else if (c == '\'') {
              // Two quotes in a row stand for a literal quote and are skipped as a pair.
              if (i < pattern.length() - 1) {
                if (pattern.charAt(i + 1) == '\'') {
                  ++i;
                  continue;
                }
              }
              // Otherwise, everything up to the closing quote is skipped, so in "d 'de' MMMM" the
              // quoted letter d is not read as a day. A quote with no closing partner throws.
              i = pattern.indexOf('\'', i + 1); // look for closing quote
              if (i == -1) {
                throw new IllegalArgumentException("Bad quoting in " + pattern);
              }
              ++i;
            }
          }
        } else {
          // Only the first occurrence of each field counts, so "dd" or "MMMM" adds one entry.
          if (c == DAY && !dayUsed) {
            order[orderIndex] = 'd';
            ++orderIndex;
            dayUsed = true;
          } else if ((c == MONTH || c == 'L') && !monthUsed) {
            order[orderIndex] = 'M';
            ++orderIndex;
            monthUsed = true;
          } else if (c == YEAR && !yearUsed) {
            order[orderIndex] = 'y';
            ++orderIndex;
            yearUsed = true;
          }
        }
      }
      // A field missing from the pattern leaves its slot as the char value 0.
      return order;
    }
  }
}
