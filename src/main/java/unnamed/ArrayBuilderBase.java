/*
 * Combines a static capacity-growth helper with abstract provider lookup; get and getSet find a
 * provider for a class and then call it to produce the value.
 */
package unnamed;

import java.util.Set;

public abstract class ArrayBuilderBase {
  public static int newCapacity(int currentCapacity, int minCapacity) {
    if (minCapacity >= 0) {
      // Grows by half plus one, e.g. 10 becomes 16.
      int growth = currentCapacity + (currentCapacity >> 1) + 1;
      // If growth still falls short, the code jumps to the next power of two at or above
      // minCapacity, e.g. 20 gives 32.
      int result = growth < minCapacity
          ? Integer.highestOneBit(minCapacity - 1) << 1
          : growth;
      // An int overflow clamps to Integer.MAX_VALUE.
      if (result < 0) {
        result = Integer.MAX_VALUE;
      }
      return result;
    } else {
      throw new AssertionError("cannot store more than MAX_VALUE elements");
    }
  }

  public abstract ArrayBuilderBase add(Object element);

  public Object get(Class type) {
    Provider provider = getProvider(type);
    // Returns null when no provider exists for the type.
    if (provider == null) {
      return null;
    }
    return provider.get();
  }

  public abstract Provider getProvider(Class clazz);

  public Set getSet(Class clazz) {
    return (Set) getSetProvider(clazz).get();
  }

  public abstract Provider getSetProvider(Class clazz);
}
