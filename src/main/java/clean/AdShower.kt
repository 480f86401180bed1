/*
 * Shows an ad that is ready to display, using the given Activity.
 */
package clean

import android.app.Activity

interface AdShower {
    fun show(activity: Activity)
}
