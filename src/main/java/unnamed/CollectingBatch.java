/*
 * Abstract collector base exposing four public raw ArrayLists, each null until assigned.
 */
package unnamed;

import java.util.ArrayList;

public abstract class CollectingBatch extends BaseCollector {
    public ArrayList cancelled;
    public ArrayList finished;
    public ArrayList items;
    public ArrayList waiting;
}
