/*
 * UiEvent asking for a toast of a string resource. Equality and hash depend only on resId, so two
 * events for the same resource are equal, and toString prints ToastRes(resId=...).
 */
package unnamed;

public final class ToastRes implements UiEvent {
    public final int resId;

    public ToastRes(int resId) {
        this.resId = resId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToastRes)) {
            return false;
        }
        ToastRes other = (ToastRes) obj;
        return this.resId == other.resId;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.resId);
    }

    @Override
    public final String toString() {
        return StringUtils.appendIntCharAndGet(new StringBuilder("ToastRes(resId="), this.resId, ')');
    }
}
