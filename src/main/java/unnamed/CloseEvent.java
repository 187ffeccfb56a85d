/*
 * Singleton conversation event; any two CloseEvent instances compare equal and share one fixed
 * hash code.
 */
package unnamed;

public final class CloseEvent implements ConversationEvent {
  public static final CloseEvent INSTANCE;

  static {
    CloseEvent instance = new CloseEvent();
    INSTANCE = instance;
  }

  /**
   * Equality is by type, not identity, so a separately created instance also matches INSTANCE.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof CloseEvent)) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    return -573018281;
  }

  @Override
  public String toString() {
    return "FormSucceeded";
  }
}
