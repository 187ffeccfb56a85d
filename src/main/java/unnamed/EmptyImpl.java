/*
 * Declares a final subclass of BaseImpl that adds nothing of its own.
 */
package unnamed;

public final class EmptyImpl extends BaseImpl {}
