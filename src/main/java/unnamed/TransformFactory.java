/*
 * Contract for building a Flow2 from a CounterState.
 */
package unnamed;

public interface TransformFactory {
    Flow2 create(CounterState showCallbacksToast2);
}
