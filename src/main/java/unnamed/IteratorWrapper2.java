/*
 * Pairs an iterator with the object it came from, and mode records which constructor built the
 * pair.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorWrapper2 extends BaseIterator {
   public final int mode;
   public final Object source;
   public final Iterator iterator;

   public IteratorWrapper2(IterableSource source) {
      super();
      // Mode 1: source is the IterableSource itself, and the iterator walks its items collection.
      this.mode = 1;
      this.source = source;
      this.iterator = source.items.iterator();
   }

   public IteratorWrapper2(Iterator iterator, ElementMapper mapper) {
      super();
      // Mode 0: source holds the ElementMapper that was passed alongside an external iterator.
      this.mode = 0;
      this.iterator = iterator;
      this.source = mapper;
   }
}
