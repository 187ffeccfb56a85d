/*
 * Encoder that writes every element of a container through a delegate encoder. It treats the
 * object as an Iterable in mode 0 and as an array of any component type in every other mode.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;

public final class ContainerEncoder extends ResponseResult2 {
    public final int mode;
    public final ResponseResult2 delegate;

    public ContainerEncoder(ResponseResult2 delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final void encode(ValueWriter valueWriter, Object object) {
        switch (this.mode) {
            default: {
                // A null container writes nothing in either mode; Array.get boxes primitive
                // elements before they reach the delegate.
                if (object == null) return;
                int length = Array.getLength(object);
                int i = 0;
                while (i < length) {
                    Object element = Array.get(object, i);
                    this.delegate.encode(valueWriter, element);
                    ++i;
                }
                return;
            }
            case 0: 
        }
        Iterable iterable = (Iterable)object;
        if (iterable == null) return;
        Iterator iterator = iterable.iterator();
        while (iterator.hasNext()) {
            this.delegate.encode(valueWriter, iterator.next());
        }
    }
}
