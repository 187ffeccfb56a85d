/*
 * Contract for a named step that takes two lists; getName identifies it.
 */
package unnamed;

import java.util.List;

public interface Migration2 {
    public void migrate(List first, List second);

    public String getName();
}
