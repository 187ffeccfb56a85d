/*
 * ThreadLocal that gives each thread a fresh ThreadLocalState on first get.
 */
package unnamed;

public final class ThreadLocalHolder2 extends ThreadLocal {
  @Override
  public final Object initialValue() {
    return new ThreadLocalState();
  }
}
