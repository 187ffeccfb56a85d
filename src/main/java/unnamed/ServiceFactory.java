/*
 * Converts a source object into a Resettable and reports the class that the conversion targets.
 */
package unnamed;

public interface ServiceFactory {
   Class getTargetClass();

   Resettable convert(Object source);
}
