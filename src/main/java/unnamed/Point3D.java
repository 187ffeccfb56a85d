/*
 * Extends TableBound, built from x and y, with a third coordinate z.
 */
package unnamed;

public final class Point3D extends TableBound {
    public final float z;

    public Point3D(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }
}
