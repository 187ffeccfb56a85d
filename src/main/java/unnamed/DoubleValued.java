/*
 * RUNTIME retention lets reflection read this annotation's value at run time.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 携带一个double值的运行时注解
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DoubleValued {
    double value();
}
