/*
 * Writes a data object to a file under the given options and returns a boolean outcome.
 */
package unnamed;

import java.io.File;

public interface FileSaver {
    boolean writeFile(Object data, File file, Options options);
}
