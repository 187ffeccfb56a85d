/*
 * Holds a class together with its handler in two final fields.
 */
package unnamed;

public final class ClassHandlerPair {
 public final Class type;
 public final ClassHandler handler;
 public ClassHandlerPair(Class type, ClassHandler handler) {
 this.type = type;
 this.handler = handler;
 }
}
