/*
 * Mutable holder for a box's position, size and depth plus two endpoint objects.
 */
package unnamed;

public final class Bounds {
  public float x, y, width, height, depth;
  public Object start, end;
}
