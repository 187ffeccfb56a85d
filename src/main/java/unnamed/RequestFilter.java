/*
 * Predicate that decides, from an OptionalConverter and a Response2, whether to accept.
 */
package unnamed;

public interface RequestFilter {
    boolean accepts(OptionalConverter obj, Response2 response);
}
