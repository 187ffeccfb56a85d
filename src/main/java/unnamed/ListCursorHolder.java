/*
 * Packet that holds a List payload and hands out a ListCursor over it; a payload that is not a
 * List makes createIterator throw ClassCastException.
 */
package unnamed;

import java.util.List;

public final class ListCursorHolder extends BasePacket {
    @Override
    public final AnimationSettings createIterator() {
        return new ListCursor((List) payload);
    }

    public ListCursorHolder(int i, Object obj) {
        super(i, obj);
    }
}
