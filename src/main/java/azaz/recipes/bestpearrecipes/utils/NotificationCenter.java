/*
 * Runs Runnable callbacks registered under a name whenever that name is posted, through one
 * instance shared by the whole process. Posting runs each callback synchronously on the caller's
 * thread, in registration order.
 */
package azaz.recipes.bestpearrecipes.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationCenter {

    private static final NotificationCenter defaultCenter = new NotificationCenter();

    private final Map<String, List<Runnable>> observers = new HashMap<>();

    public static NotificationCenter defaultCenter() {
        return defaultCenter;
    }

    public void addObserver(String notificationName, Runnable observer) {
        List<Runnable> named = observers.get(notificationName);
        if (named == null) {
            named = new ArrayList<>();
            observers.put(notificationName, named);
        }
        // There is no duplicate check: registering one Runnable twice makes each post run it
        // twice, and nothing removes it.
        named.add(observer);
    }

    public void postNotification(String notificationName) {
        List<Runnable> named = observers.get(notificationName);
        if (named != null) {
            for (Runnable observer : named) {
                observer.run();
            }
        }
    }
}
