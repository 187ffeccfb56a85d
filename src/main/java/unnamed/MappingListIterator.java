/*
 * Wraps a list iterator and passes each element through the owning list's mapper. Kind 0 treats
 * the list as a SequentialMappedList; any other kind treats it as a RandomAccessMappedList.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ListIterator;

public final class MappingListIterator extends ForwardingIterator {
    public final int kind;
    public final AbstractList list;

    /**
     * kind must match the list's real class, or transform fails with a ClassCastException.
     */
    public MappingListIterator(AbstractList abstractList, ListIterator listIterator, int i) {
        super(listIterator);
        this.kind = i;
        this.list = abstractList;
    }

    @Override // unnamed.ForwardingIterator
    public final Object transform(Object obj) {
        switch (this.kind) {
            case 0:
                return ((SequentialMappedList) this.list).mapper.apply(obj);
            default:
                return ((RandomAccessMappedList) this.list).mapper.apply(obj);
        }
    }
}
