/*
 * Shares one ClawTaskLauncher, built with argument 3 and created when the class loads.
 */
package unnamed;

public abstract class PoolHolder {
   public static final ClawTaskLauncher pool = new ClawTaskLauncher(3);
}
