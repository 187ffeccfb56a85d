/*
 * Base class whose toString returns the text of the object from delegate(). A null delegate makes
 * toString throw NullPointerException.
 */
package unnamed;

public abstract class DelegatingValue {
  public abstract Object delegate();

  @Override
  public String toString() {
    return delegate().toString();
  }
}
