/*
 * Holds an immutable authorization request: the account, the requested scopes, the package and
 * class names, the options and the merged set of all scopes.
 */
package unnamed;

import android.accounts.Account;

import androidx.collection.ArraySet;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class AuthRequest {

    public final Account account;

    public final Set scopes;

    public final String packageName;

    public final String className;

    public final AuthOptions options;

    public final Map extraScopes;

    public final Set allScopes;

    public Integer sessionId;

    public AuthRequest(Account account, ArraySet arraySet, String str, String str2, AuthOptions authOptions) {
        this.account = account;
        // A null set becomes the empty set; otherwise callers get a read-only view over the
        // ArraySet passed in.
        this.scopes = arraySet == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(arraySet);
        this.extraScopes = Collections.emptyMap();
        this.packageName = str;
        this.className = str2;
        // A null argument falls back to AuthOptions.DEFAULT, so options is never null.
        this.options = authOptions == null ? AuthOptions.DEFAULT : authOptions;
        // extraScopes was just set to the empty map, so allScopes ends up with the same elements
        // as scopes, held in a separate read-only HashSet.
        HashSet hashSet = new HashSet(this.scopes);
        Iterator it = this.extraScopes.values().iterator();
        if (it.hasNext()) {
            PayUtils2.castNullAny(it.next());
            throw null;
        }
        this.allScopes = Collections.unmodifiableSet(hashSet);
    }
}
