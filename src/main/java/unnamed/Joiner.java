/*
 * Appends the iterator's items to a StringBuilder with the separator only between them, so an
 * empty iterator appends nothing. CharSequence items are appended as they are and others through
 * toString(), and a null item throws NullPointerException.
 */
package unnamed;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

public final class Joiner {
   
    public final String separator;
    
    public Joiner(String str) {
        // Rejects a null separator with NullPointerException at construction.
        str.getClass();
        this.separator = str;
    }

    public final void appendTo(StringBuilder sb, Iterator<?> it) {
        try {
            if (it.hasNext()) {
                Object next = it.next();
                Objects.requireNonNull(next);
                ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (it.hasNext()) {
                    ((Appendable) sb).append((CharSequence) this.separator);
                    Object next2 = it.next();
                    Objects.requireNonNull(next2);
                    ((Appendable) sb).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder's append never throws IOException, so this branch can only come from
            // the Appendable signature.
            throw new AssertionError(e);
        }
    }
}
