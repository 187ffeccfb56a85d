/*
 * Subclasses create an Adapter for a given return type and its annotations.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public abstract class ResponseAdapterFactory {
  public abstract Adapter createAdapter(Type returnType, Annotation[] annotations);
}
