package unnamed;

import android.graphics.Matrix;

/**
 * Single-method contract that takes an android.graphics.Matrix.
 */
public interface MatrixTransformable {
    void transform(Matrix matrix);
}
