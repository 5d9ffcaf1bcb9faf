// Generated-by-the-build stand-in: the data-binding compiler writes this class from the bindable
// properties of the SDK's view models and layouts; it is not shipped in databinding-adapters.
// One int id per bindable property name, in alphabetical order after _all (0).
package androidx.databinding.library.baseAdapters;

public class BR {
  public static final int _all = 0;
  public static final int amountText = 1;
  public static final int applied = 2;
  public static final int appliedLabel = 3;
  public static final int counterText = 4;
  public static final int discountText = 5;
  public static final int flow = 6;
  public static final int followUp = 7;
  public static final int howWeDidText = 8;
  public static final int insurance = 9;
  public static final int loading = 10;
  public static final int paymentSource = 11;
  public static final int pending = 12;
  public static final int ratingViewModel = 13;
  public static final int retailFlow = 14;
  public static final int selfPayCard = 15;
  public static final int serviceKey = 16;
  public static final int serviceKeyInput = 17;
  public static final int submitEnabled = 18;
  public static final int submitting = 19;
  public static final int viewModel = 20;
  public static final int item = 21;
}
