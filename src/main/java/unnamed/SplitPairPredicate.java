/*
 * Predicate2 over an android.util.Pair that tests the pair against a captured SplitPairRule using
 * one of two static EmbeddingAdapter helpers.
 */
package unnamed;

import android.util.Pair;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPairRule;
import androidx.window.reflection.Predicate2;

public final class SplitPairPredicate implements Predicate2 {
    public final int selector;
    public final SplitPairRule splitPairRule;

    public SplitPairPredicate(SplitPairRule splitPairRule, int i) {
        this.selector = i;
        this.splitPairRule = splitPairRule;
    }

    @Override
    public final boolean test(Object obj) {
        // Selector 0 uses f, and any other value uses e. A non-Pair argument throws
        // ClassCastException.
        switch (this.selector) {
            case 0:
                return EmbeddingAdapter.f(this.splitPairRule, (Pair) obj);
            default:
                return EmbeddingAdapter.e(this.splitPairRule, (Pair) obj);
        }
    }
}
