/*
 * Extends Migration2 with access to an Android Path for the shape.
 */
package unnamed;

import android.graphics.Path;

public interface PathShape extends Migration2 {
  Path getPath();
}
