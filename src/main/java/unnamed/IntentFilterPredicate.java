/*
 * Predicate for IntentSanitizer rules, where kind selects which check compares the input against
 * the stored string. Kinds 1, 5, 6 and 7 test exact string equality. Kind 2 passes a ComponentName
 * to Builder.c, and kinds 0, 3, 4 and every other value pass a Uri to Builder.g, n, d or h. The
 * caller must pass an object of the type its kind expects, or the cast fails.
 */
package unnamed;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

public final class IntentFilterPredicate implements Predicate {
    public final int kind;
    public final String value;

    public IntentFilterPredicate(String value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 0:
                return IntentSanitizer.Builder.g((Uri) obj, this.value);
            case 1:
                // Case-sensitive equality, and a null input gives false.
                return this.value.equals((String) obj);
            case 2:
                return IntentSanitizer.Builder.c(this.value, (ComponentName) obj);
            case 3:
                return IntentSanitizer.Builder.n((Uri) obj, this.value);
            case 4:
                return IntentSanitizer.Builder.d((Uri) obj, this.value);
            case 5:
                return this.value.equals((String) obj);
            case 6:
                return this.value.equals((String) obj);
            case 7:
                return this.value.equals((String) obj);
            // Any kind above 7 lands here and is treated as a Uri.
            default:
                return IntentSanitizer.Builder.h((Uri) obj, this.value);
        }
    }
}
