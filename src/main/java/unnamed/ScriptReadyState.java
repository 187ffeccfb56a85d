/*
 * Singleton ready state of a script page; all instances compare equal, hash to one constant and
 * print as ScriptReady.
 */
package unnamed;

public final class ScriptReadyState extends ScriptPageState {
  public static final ScriptReadyState INSTANCE;

  static {
    ScriptReadyState instance = new ScriptReadyState();
    INSTANCE = instance;
  }

  /**
   * Equality is by type, not identity, so a separately created instance also matches INSTANCE.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof ScriptReadyState)) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    return 1843111290;
  }

  @Override
  public String toString() {
    return "ScriptReady";
  }
}
