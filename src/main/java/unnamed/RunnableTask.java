/*
 * Wraps a non-null Runnable and runs it; any RuntimeException or Error is handed to k and then
 * rethrown unchanged.
 */
package unnamed;

public final class RunnableTask extends F implements Runnable {
  public final Runnable task;

  public RunnableTask(Runnable task) {
    // getClass makes a null task throw at construction.
    task.getClass();
    this.task = task;
  }

  @Override
  public final String i() {
    return "task=[" + task + "]";
  }

  @Override
  public void run() {
    try {
      task.run();
    } catch (RuntimeException | Error thrown) {
      k(thrown);
      throw thrown;
    }
  }
}
