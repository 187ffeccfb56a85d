/*
 * Char matcher base whose string form is always CharMatcher.none(), fixed at construction.
 */
package unnamed;

public abstract class NoneMatcherDescription extends FastCharMatcher {
    public final String description;

    public NoneMatcherDescription() {
        this.description = "CharMatcher.none()";
    }

    @Override
    public final String toString() {
        return this.description;
    }
}
