/*
 * Holds two separate ArrayLists, each empty when the instance is created.
 */
package unnamed;

import java.util.ArrayList;

public final class ArrayListPair {
    public final ArrayList first = new ArrayList();
    public final ArrayList second = new ArrayList();
}
