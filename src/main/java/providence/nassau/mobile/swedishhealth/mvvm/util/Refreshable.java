/*
 * Declares one callback, refresh(), taking no arguments and returning nothing, for implementers to
 * supply.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util;

public interface Refreshable {
    void refresh();
}
