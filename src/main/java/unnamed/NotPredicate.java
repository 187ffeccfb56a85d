/*
 * Filter that negates a group of predicates: it accepts a response only when none of them match.
 */
package unnamed;

import java.util.List;

public final class NotPredicate implements RequestFilter {
    public List predicates;

    public NotPredicate() {
    }

    @Override
    public final boolean accepts(OptionalConverter converter, Response2 response) {
        // Stops at the first match. An empty list accepts everything, and predicates must be set
        // before use.
        for (TimedList predicate : (List<TimedList>) this.predicates) {
            boolean discard = PredicateMatcher.matches(converter, predicate, response);
            if (!discard) continue;
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        return "not(" + this.predicates + ")";
    }
}
