/*
 * Keeps one process-wide list of activities in push order. getInstance lazily creates the single
 * holder, push appends to the list, remove drops an entry, and getActivities returns that same
 * list, so changes made by callers change the stack itself.
 */
package clean;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance = null;
    private List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    private ActivityStack() {
    }

    /**
     * 压入栈
     */
    public void push(Activity activity) {
        activities.add(activity);
    }

    public void remove(Activity activity) {
        // List.remove(Object) drops only the first match, so an activity pushed twice needs two
        // remove calls to leave the list.
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public List<Activity> getActivities() {
        return activities;
    }


}
