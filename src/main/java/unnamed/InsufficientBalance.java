/*
 * Stateless ChatEvent2 singleton: any two InsufficientBalance instances are equal, the hash code
 * is a fixed constant and toString returns the type name.
 */
package unnamed;

public final class InsufficientBalance extends ChatEvent2 {
   public static final InsufficientBalance INSTANCE = new InsufficientBalance();

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else {
         result = false;
         if(!(other instanceof InsufficientBalance)) {
            return result;
         }

         InsufficientBalance event = (InsufficientBalance)other;
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Constant, so it stays consistent with equals treating every instance of this type as
      // equal.
      return 754003421;
   }

   @Override
   public final String toString() {
      return "InsufficientBalance";
   }
}
