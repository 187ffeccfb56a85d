/*
 * Indexed iterator over an ImmutableListBase that starts at the given index; the bound is the list
 * size read once, at construction.
 */
package unnamed;

public final class ListIndexView extends IndexedIterator {
   public final ImmutableListBase list;

   public ListIndexView(ImmutableListBase list, int index) {
      super(list.size(), index);
      this.list = list;
   }

   @Override
   public final Object elementAt(int index) {
      return this.list.get(index);
   }
}
