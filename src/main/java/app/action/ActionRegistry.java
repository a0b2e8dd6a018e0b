/*
 * Runs the Action stored under a name in one shared static map, and does nothing when no Action is
 * registered for that name.
 */
package app.action;

import java.util.HashMap;

public class ActionRegistry {

    public static HashMap<String, Action> actions = new HashMap<>();

    public static void dispatch(String action) {
        Action act = actions.get(action);
        if (act == null) {
            return;
        }
        act.run();
    }


}
