/*
 * Supplies a ProvidedResult each time provide is called.
 */
package unnamed;

public interface ResultProvider {
  ProvidedResult provide();
}
