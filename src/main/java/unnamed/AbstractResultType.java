/*
 * Abstract subtype of CoroutineJobBase that adds no members of its own.
 */
package unnamed;

public abstract class AbstractResultType extends CoroutineJobBase {
}
