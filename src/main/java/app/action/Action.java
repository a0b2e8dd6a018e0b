/*
 * A single no-argument operation that ActionRegistry runs when its name is dispatched.
 */
package app.action;

public interface Action {
    
    void run();
}
