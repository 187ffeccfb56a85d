/*
 * Holds either a loaded composition or the Throwable raised instead. Each constructor sets one
 * field and leaves the other null.
 */
package unnamed;

import java.util.Arrays;

/**
 * Result wrapper that holds either a value or the error that occurred.
 */
public final class ResultWrapper {
    /**
     * Holds the value
     */
    public final Object value;

    /**
     * Holds the thrown Throwable
     */
    public final Throwable error;

    public ResultWrapper(AnimationComposition composition) {
        this.value = composition;
        this.error = null;
    }

    public ResultWrapper(Throwable th) {
        this.error = th;
        this.value = null;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ResultWrapper)) {
            return false;
        }
        ResultWrapper resultWrapper = (ResultWrapper) obj;
        Object value = this.value;
        // A null value falls through to the error comparison.
        if (value != null && value.equals(resultWrapper.value)) {
            return true;
        }
        Throwable error = this.error;
        if (error != null && resultWrapper.error != null) {
            // Errors compare by toString, so two separate new IOException("x") instances count as
            // equal.
            return error.toString().equals(resultWrapper.error.toString());
        }
        return false;
    }

    public final int hashCode() {
        // The error's string is hashed, matching equals, so wrappers that are equal also hash
        // alike.
        return Arrays.hashCode(new Object[]{this.value, this.error == null ? null : this.error.toString()});
    }
}
