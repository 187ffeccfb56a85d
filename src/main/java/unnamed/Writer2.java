/*
 * Contract for writing one object into a second, target object; the write may fail with
 * IOException.
 */
package unnamed;

import java.io.IOException;

public interface Writer2 {
    void write(Object any, Object result) throws IOException;
}
