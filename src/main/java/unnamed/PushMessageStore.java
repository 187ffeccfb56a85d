package unnamed;

import java.util.HashSet;

public final class PushMessageStore {

    /**
     * A raw HashSet, so duplicates collapse by equals. It is not synchronized.
     */
    public final HashSet items = new HashSet<>();
}
