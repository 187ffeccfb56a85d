/*
 * Concrete BaseServiceConnector that passes context, component name and callback straight to the
 * base class and adds no behaviour.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public final class BoundServiceConnector extends BaseServiceConnector {
    public BoundServiceConnector(Context context, ComponentName componentName, ServiceConnectorCallback serviceConnectorCallback) {
        super(context, componentName, serviceConnectorCallback);
    }
}
