/*
 * Iterable over an array of iterables. Each iterator() call builds a fresh IterableState sized to
 * the array length and wraps it in a new ChainedIterator that starts NOT_READY, so separate
 * iterators share no progress.
 */
package unnamed;

import java.util.Iterator;

public final class CompositeIterable
extends IterableBase {
    public final Iterable[] iterables;

    public CompositeIterable(Iterable[] iterableArray) {
        this.iterables = iterableArray;
    }

    @Override
    public final Iterator iterator() {
        IterableState iterableState = new IterableState(this, this.iterables.length);
        ChainedIterator chainedIterator = new ChainedIterator();
        chainedIterator.state = IterationState.NOT_READY;
        chainedIterator.nextValue = iterableState;
        return chainedIterator;
    }
}
