/*
 * Group record that keeps the last matrix passed to transform, replacing any earlier one, and
 * reports its type as "group".
 */
package unnamed;

import android.graphics.Matrix;

public class GroupMatrixShape extends BaseRecord implements MatrixTransformable {
    public Matrix matrix;

    @Override
    public String getGroupType() {
        return "group";
    }

    @Override
    public final void transform(Matrix matrix) {
        this.matrix = matrix;
    }
}
