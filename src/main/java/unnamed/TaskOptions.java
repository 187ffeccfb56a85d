/*
 * Immutable value pairing an optional Float with an optional Executor; DEFAULT holds neither.
 */
package unnamed;

import java.util.Arrays;
import java.util.concurrent.Executor;

public final class TaskOptions {
    public static final TaskOptions DEFAULT = new TaskOptions(null, null);
    public final Float value;
    public final Executor executor;

    public TaskOptions(Float f, Executor executor) {
        this.value = f;
        this.executor = executor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskOptions)) {
            return false;
        }
        TaskOptions animatorOptions = (TaskOptions) obj;
        // Two options are equal only when both fields match under FileDirs.equal.
        return FileDirs.equal(animatorOptions.value, this.value) && FileDirs.equal(animatorOptions.executor, this.executor);
    }

    @Override
    public final int hashCode() {
        // The hash is built from both fields in order, so equal options hash alike.
        // Arrays.hashCode treats nulls as 0, which gives DEFAULT a fixed hash.
        return Arrays.hashCode(new Object[]{this.value, this.executor});
    }
}
