/*
 * Builds a list pre-filled in a fixed order: mode 1 yields eight KeyValueEntry items and any other
 * mode yields twelve KeyEntry items, each created with a second argument of 0.
 */
package unnamed;

import java.util.ArrayList;

public final class EntryList extends ArrayList {
   public EntryList(int mode) {
      super();
      // Consumers see the insertion order below, which is not numeric order, so moving these lines
      // changes the list.
      if (mode != 1) {
         add(new KeyEntry(10, 0));
         add(new KeyEntry(4, 0));
         add(new KeyEntry(5, 0));
         add(new KeyEntry(11, 0));
         add(new KeyEntry(6, 0));
         add(new KeyEntry(7, 0));
         add(new KeyEntry(9, 0));
         add(new KeyEntry(3, 0));
         add(new KeyEntry(8, 0));
         add(new KeyEntry(0, 0));
         add(new KeyEntry(2, 0));
         add(new KeyEntry(1, 0));
      } else {
         add(new KeyValueEntry(0, 0));
         add(new KeyValueEntry(1, 0));
         add(new KeyValueEntry(2, 0));
         add(new KeyValueEntry(3, 0));
         add(new KeyValueEntry(6, 0));
         add(new KeyValueEntry(7, 0));
         add(new KeyValueEntry(4, 0));
         add(new KeyValueEntry(5, 0));
      }
   }
}
