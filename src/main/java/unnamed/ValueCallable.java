/*
 * Adapts a ValueSupplier to Callable.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ValueCallable implements Callable {
   public final int mode;
   public final ValueSupplier supplier;


   public ValueCallable(ValueSupplier supplier, int mode) {
      this.mode = mode;
      this.supplier = supplier;
   }
   @Override
   public final Object call() {
      int mode = this.mode;
      ValueSupplier supplier = this.supplier;
      // Both branches return supplier.get(), so the mode value does not change the result.
      switch (mode) {
         case 0:
            return supplier.get();
         default:
            return supplier.get();
      }
   }
}
