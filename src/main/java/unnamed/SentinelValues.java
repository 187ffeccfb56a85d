/*
 * Exposes two shared Failure4 constants, NULL and UNINITIALIZED, as markers.
 */
package unnamed;

/* Shared marker instances. */
public abstract class SentinelValues {
  public static final Failure4 NULL = new Failure4("NULL", 1);
  public static final Failure4 UNINITIALIZED = new Failure4("UNINITIALIZED", 1);
}
