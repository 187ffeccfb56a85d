/*
 * Stateless ActionSink singleton: every ResumeStarted instance equals every other, the hash code
 * is a fixed constant and toString returns the type name.
 */
package unnamed;

public final class ResumeStarted extends ActionSink {
   public static final ResumeStarted INSTANCE = new ResumeStarted();

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(this == other) {
         result = true;
      } else {
         result = false;
         if(!(other instanceof ResumeStarted)) {
            return result;
         }

         ResumeStarted event = (ResumeStarted)other;
         result = true;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // Constant, which matches equals treating all instances of this type as one value.
      return 1212692883;
   }

   @Override
   public final String toString() {
      return "ResumeStarted";
   }
}
