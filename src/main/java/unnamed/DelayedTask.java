/*
 * Abstract Runnable base holding a mutable long time and an AiPptArgsFactory callback for
 * subclasses.
 */
package unnamed;

public abstract class DelayedTask implements Runnable {
  public long timeMillis;
  public AiPptArgsFactory callback;

  public DelayedTask(long timeMillis, AiPptArgsFactory callback) {
    this.timeMillis = timeMillis;
    this.callback = callback;
  }
}
