/*
 * Describes one event-subscriber method with its event type, ThreadMode, priority and sticky flag;
 * equality uses a lazily built text key, while hashCode uses the Method.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public final class SubscriberMethod {
    public final Method method;
    public final ThreadMode threadMode;
    public final Class<?> eventType;
    public final int priority;
    public final boolean sticky;
    public String methodKey;

    public SubscriberMethod(Method method, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
        this.priority = priority;
        this.sticky = sticky;
    }

    /**
     * Synchronized so concurrent equals calls build the key once; an example key is
     * com.a.Foo#onEvent(com.a.Msg, with no closing parenthesis.
     */
    public synchronized void buildKey() {
        if (methodKey == null) {
            methodKey = method.getDeclaringClass().getName() + '#' + method.getName() + '(' + eventType.getName();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof SubscriberMethod) {
            buildKey();
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            otherSubscriberMethod.buildKey();
            // Equal keys mean the same declaring class name and method name, which also give equal
            // Method.hashCode values, so equals and hashCode agree; threadMode, priority and
            // sticky are ignored.
            return methodKey.equals(otherSubscriberMethod.methodKey);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return method.hashCode();
    }
}
