/*
 * Marker interface that extends Writer2 and adds no methods.
 */
package unnamed;

public interface Converter extends Writer2 {
}
