package clean

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Keeps the activity in front, for the dialogs that the ad library shows over it.
 */
class ActivityLifeCycleManager private constructor() : Application.ActivityLifecycleCallbacks {
    var activityRef: WeakReference<Activity?> = WeakReference(null)
        private set

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (activityRef.get() === activity) activityRef = WeakReference(null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var instance: ActivityLifeCycleManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): ActivityLifeCycleManager {
            return instance ?: ActivityLifeCycleManager().also {
                instance = it
                (SspSdk.applicationContext as Application).registerActivityLifecycleCallbacks(it)
            }
        }
    }
}
