/*
 * Interface that combines Future with ImageTarget and declares no members of its own.
 */
package unnamed;

import java.util.concurrent.Future;

public interface ResultFuture extends Future, ImageTarget {
}
