/*
 * Map view base whose entry set and values both come from the delegate's set view; asking it to
 * create a key set throws AssertionError.
 */
package unnamed;

import java.util.Collection;

public abstract class MapViewBase extends AbstractMapView {
   @Override
   public final SetView createKeySet() {
      throw new AssertionError("should never be called");
   }

   @Override
   public final SetView createEntrySet() {
      // The cast means only a MapViewImpl may reach this; any other subclass gets a
      // ClassCastException.
      return ((MapViewImpl)this).delegate.asSetView();
   }

   @Override
   public final Collection values() {
      return ((MapViewImpl)this).delegate.asSetView();
   }
}
