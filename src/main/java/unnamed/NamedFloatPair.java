/*
 * Immutable name with an x and a y float; the constructor takes x before y.
 */
package unnamed;

public final class NamedFloatPair {
    public final String name;
    public final float y;
    public final float x;

    public NamedFloatPair(String name, float x, float y) {
        this.name = name;
        this.y = y;
        this.x = x;
    }
}
