/*
 * Records one reflective call, its target class, target object, method and argument list, and
 * prints it as class.method() followed by the arguments, for example java.util.List.size() [].
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MethodInvocation {
    public final Class<?> targetClass;
    public final Object target;
    public final Method method;
    public final List<? extends Object> arguments;

    public MethodInvocation(Class<?> targetClass, Object target, Method method, ArrayList<? extends Object> list) {
        this.targetClass = targetClass;
        this.target = target;
        this.method = method;
        // An unmodifiable view, so later changes to the passed list still show through.
        this.arguments = Collections.unmodifiableList(list);
    }

    @Override
    public final String toString() {
        return String.format("%s.%s() %s", new Object[]{this.targetClass.getName(), this.method.getName(), this.arguments});
    }
}
