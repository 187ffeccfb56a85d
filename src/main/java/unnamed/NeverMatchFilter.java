/*
 * A RequestFilter that rejects every converter and response, and prints as the name it was given.
 */
package unnamed;

public final class NeverMatchFilter implements RequestFilter {
    public final String name;

    public NeverMatchFilter(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    @Override // unnamed.RequestFilter
    public final boolean accepts(OptionalConverter converter, Response2 response) {
        return false;
    }
}
