package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.app.Activity
import android.content.Intent
import android.view.View
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Test helpers that start screens as the app does: from the launch intent, then by taps. */

/** Starts the activity that the intent names, through its whole start-up. */
@Suppress("UNCHECKED_CAST")
fun start(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

/** The activity that the launcher opens, as the manifest decides. */
fun home(): Activity = RuntimeEnvironment.getApplication().let {
    start(it.packageManager.getLaunchIntentForPackage(it.packageName)!!)
}

/** Taps the view and returns the intent that the tap started from this activity. */
fun Activity.tap(view: View): Intent {
    view.performClick()
    return shadowOf(this).nextStartedActivity
}

fun Activity.tap(id: Int): Intent = tap(findViewById<View>(id))
