/*
 * ListAction carrying the list position to delete. Equality and hash depend only on deletePos, so
 * two DeleteAction(3) are equal.
 */
package unnamed;

public final class DeleteAction extends ListAction {
    public final int deletePos;

    public DeleteAction(int i) {
        this.deletePos = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeleteAction)) {
            return false;
        }
        DeleteAction other = (DeleteAction) obj;
        return this.deletePos == other.deletePos;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.deletePos);
    }

    @Override
    public final String toString() {
        // Gives Delete(deletePos=3) for position 3.
        return StringUtils.appendIntCharAndGet(new StringBuilder("Delete(deletePos="), this.deletePos, ')');
    }
}
