/*
 * Process-wide preference store backed by the preferences file "sp_first_times", created on the
 * first getInstance call and shared afterwards.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

public final class FirstTimesPrefs extends PreferenceStore {
    /**
     * SYNCHRONIZED mode ensures that only one instance is created, even when several threads call
     * getInstance at the same time.
     */
    public static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            () -> new FirstTimesPrefs(1));

    public static FirstTimesPrefs getInstance() {
        return (FirstTimesPrefs) lazyInstance.getValue();
    }

    @Override
    public final String getPreferencesName () {
        return "sp_first_times";
    }

    public FirstTimesPrefs (int i) {
        super(i);
    }
}
