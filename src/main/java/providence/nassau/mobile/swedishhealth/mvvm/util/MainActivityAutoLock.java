/*
 * Implements the SDK type a; its a() always returns the MainActivity class object and keeps no
 * state.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util;

import com.bradavel.praia_sdk_android.util.autolock.a;
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity;

public final class MainActivityAutoLock implements a {
    @Override
    public Class<?> a() {
        return MainActivity.class;
    }
}
