package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks values by name and whether non-ASCII characters are allowed in them.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NonAsciiPolicy {

    /**
     * Names of the values this policy applies to.
     */
    String[] value();

    /**
     * Whether non-ASCII characters are allowed in the marked values.
     */
    boolean allowUnsafeNonAsciiValues() default false;
}
