/*
 * Holds one DataModel in a volatile static field, created when the class initializes.
 */
package unnamed;

public abstract class SingletonHolder2 {
    public static volatile DataModel reporter = new DataModel();
}
