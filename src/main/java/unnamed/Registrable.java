/*
 * Contract for objects with paired register and unRegister steps.
 */
package unnamed;

public interface Registrable {
    void register();

    void unRegister();
}
