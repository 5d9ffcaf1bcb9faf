/*
 * Implements the SDK's AutoLockManager; lockActivityClass() always returns the MainActivity class
 * object and keeps no state.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util;

import com.bradavel.praia_sdk_android.util.autolock.AutoLockManager;
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity;

public final class MainActivityAutoLock implements AutoLockManager {
    @Override
    public Class<?> lockActivityClass() {
        return MainActivity.class;
    }
}
