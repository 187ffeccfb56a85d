/*
 * Key built from a BoundaryChecker, a NullableCarrier and a tag string; MethodInvocationReporter
 * uses it to look up ApiManager.apiClients.
 */
package unnamed;

import java.util.Arrays;

public final class CacheKey {
    public final BoundaryChecker scope;
    public final NullableCarrier owner;
    public final String tag;
    public final int hash;

    public CacheKey(BoundaryChecker boundaryChecker, NullableCarrier nullableCarrier, String str) {
        this.scope = boundaryChecker;
        this.owner = nullableCarrier;
        this.tag = str;
        // The hash is computed once from all three final fields, the same fields equals compares,
        // so equal keys always share a hash.
        this.hash = Arrays.hashCode(new Object[]{boundaryChecker, nullableCarrier, str});
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey cacheKey = (CacheKey) obj;
        // All three fields must match through FileDirs.areEqual.
        return FileDirs.areEqual(this.scope, cacheKey.scope) && FileDirs.areEqual(this.owner, cacheKey.owner) && FileDirs.areEqual(this.tag, cacheKey.tag);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
