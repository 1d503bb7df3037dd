/*
 * A callback with no arguments, used as a completion signal.
 */
package telrerel.com.servpad.custom;

public interface CustomCallback {
    void call();
}
