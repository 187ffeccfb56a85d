/*
 * Joins EncodingStrategy and DecodingStrategy into one type and adds no members of its own.
 */
package unnamed;

public interface ValueSerializer
        extends EncodingStrategy, DecodingStrategy {
}
