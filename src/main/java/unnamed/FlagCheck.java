/*
 * Checkable variant whose single test takes a boolean and returns a boolean.
 */
package unnamed;

public interface FlagCheck extends Checkable {
    boolean test(boolean z);
}
