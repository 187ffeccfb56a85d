/*
 * Preference store named msg_notify, created once on first access through a Kotlin lazy holder,
 * which passes 1 to PreferenceStore.
 */
package unnamed;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PreferenceKeys extends PreferenceStore {
    public static final Lazy lazyInstance = LazyKt.lazy(() -> new PreferenceKeys(1));

    @Override
    public final String getPreferencesName() {
        return "msg_notify";
    }

    public PreferenceKeys(int i) {
        super(i);
    }
}
