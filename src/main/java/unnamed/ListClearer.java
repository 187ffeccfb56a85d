/*
 * Clearable that empties whatever List it is given; a non-List argument fails the cast.
 */
package unnamed;

import java.util.List;

public final class ListClearer implements Clearable {
    @SuppressWarnings("unchecked")
    @Override
    public void clear3(Object target) {
        ((List<Object>) target).clear();
    }
}
