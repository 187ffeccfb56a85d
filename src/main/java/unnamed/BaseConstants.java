/*
 * Abstract BaseConfig subtype that only adds the public constant DEFAULT_VALUE, zero.
 */
package unnamed;

public abstract class BaseConstants extends BaseConfig {
    public static final int DEFAULT_VALUE = 0;
}
