/*
 * Receives lifecycle events, each named by a string.
 */
package app.install;

public interface LifecycleListener {
    void onEvent(String event);
}
