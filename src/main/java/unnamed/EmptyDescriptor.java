/*
 * A final BaseDescriptor subtype that adds no members of its own.
 */
package unnamed;

public final class EmptyDescriptor extends BaseDescriptor {
}
