package unnamed;

/**
 * Allows atomic updates to the fields of FutureBase that are subject to contention (the
 * waiters, listeners and value fields).
 */
public abstract class AtomicHelper {

  /** Writes the thread of the given waiter. */
  public abstract void putThread(WaiterNode waiter, Thread newValue);

  /** Writes the next waiter of the given waiter. */
  public abstract void putNext(WaiterNode waiter, WaiterNode newValue);

  /** Performs a CAS operation on the waiters of the future. */
  public abstract boolean casWaiters(
      FutureBase future, WaiterNode expect, WaiterNode update);

  /** Performs a CAS operation on the listeners of the future. */
  public abstract boolean casNext(FutureBase future, ListenerNode expect, ListenerNode update);

  /** Performs a CAS operation on the value of the future. */
  public abstract boolean casValue(FutureBase future, Object expect, Object update);

  /** Gets the current waiters of the future. */
  public abstract WaiterNode getWaiters(FutureBase future);

  /** Gets the current listeners of the future. */
  public abstract ListenerNode getNext(FutureBase future);
}
