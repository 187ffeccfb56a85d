/*
 * Abstract factory: creates a ValueSerializer for a KClass and a list, and configures a
 * SerializerCollector.
 */
package unnamed;

import java.util.List;

import kotlin.reflect.KClass;

public abstract class ServiceFactory4 {
    public abstract ValueSerializer create(KClass kClass, List list);

    public abstract void setup(SerializerCollector serializerModuleBuilder2);
}
