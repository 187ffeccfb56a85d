/*
 * Three layer-rendering choices: automatic, hardware or software.
 */
package unnamed;

public enum LayerType {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE;

    LayerType() {
    }
}
