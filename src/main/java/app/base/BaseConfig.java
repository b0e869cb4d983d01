/*
 * Immutable wrapper around a single int value fixed at construction.
 */
package app.base;

public class BaseConfig {
    public final int value;

    public BaseConfig(int value) {
        this.value = value;
    }
}
