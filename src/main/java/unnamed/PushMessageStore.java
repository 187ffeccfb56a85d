package unnamed;

import java.util.HashSet;

public final class PushMessageStore {

    /**
     * A raw HashSet, so duplicates collapse by equals. It is not synchronized.
     */
    public final HashSet items = new HashSet<>();

    /** The messages tapped open on this list (the same set as items). */
    public HashSet getHandledMessages() {
        return items;
    }
}
