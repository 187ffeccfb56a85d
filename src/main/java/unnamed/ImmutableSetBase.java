/*
 * Abstract set layer over the immutable collection base that adds no members.
 */
package unnamed;

public abstract class ImmutableSetBase extends ImmutableCollectionBase2 {}
