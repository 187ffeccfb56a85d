/*
 * Iterator wrapper that passes each delegate element through transform and forwards hasNext and
 * remove unchanged.
 */
package unnamed;

import java.util.Iterator;

public abstract class TransformingIterator implements Iterator {
    public final Iterator delegate;

    public TransformingIterator(Iterator delegate) {
        // getClass throws NullPointerException on a null delegate, so the error appears at
        // construction rather than on first use.
        delegate.getClass();
        this.delegate = delegate;
    }

    public abstract Object transform(Object input);

    @Override
    public final boolean hasNext() {
        return this.delegate.hasNext();
    }

    @Override
    public final Object next() {
        return transform(this.delegate.next());
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}
