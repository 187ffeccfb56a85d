/*
 * Exposes a shared INSTANCE of the empty immutable collection base, with no state of its own.
 */
package unnamed;

public final class EmptyImmutableList2 extends ImmutableEmptyBase {
    public static final EmptyImmutableList2 INSTANCE = new EmptyImmutableList2();
}
