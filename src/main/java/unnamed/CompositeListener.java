/*
 * Fans each package task out to a list of handlers in insertion order. The list gets a
 * context-bound handler only when the config is enabled, so with a disabled config it stays empty
 * and handle does nothing.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeListener implements PackageTaskHandler {
    public final ArrayList listeners = new ArrayList();

    public CompositeListener(Context context, HandlerConfig config) {
        if (config.enabled) {
            this.listeners.add(new ContextPackageTaskHandler(context, config));
        }
    }

    @Override
    public final void handle(PackageTask packageTask) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((PackageTaskHandler) it.next()).handle(packageTask);
        }
    }
}
