/*
 * Checks from the launcher's home screen that each of the four buttons starts its own activity
 * class, and that back finishes that screen without finishing home. Then checks that the about
 * screen shows the about_text string.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @Test
    fun eachHomeButtonStartsItsScreenAndBackReturnsHome() {
        val home = home()
        mapOf(
            R.id.searchBtn to SearchActivity::class.java,
            R.id.diseasesBtn to DiseasesActivity::class.java,
            R.id.tipsBtn to TipsActivity::class.java,
            R.id.aboutBtn to AboutActivity::class.java
        ).forEach { (button, screen) ->
            val opened = start(home.tap(button))
            assertEquals(screen, opened.javaClass)
            // Back on the opened screen must finish only that screen, while home, reused across
            // all four buttons, stays unfinished.
            opened.onBackPressed()
            assertTrue(opened.isFinishing)
            assertFalse(home.isFinishing)
        }
    }

    @Test
    fun aboutSaysWhatTheAppIs() {
        val about = start(home().tap(R.id.aboutBtn))
        val text = about.findViewById<TextView>(R.id.aboutText).text.toString()
        assertEquals(about.getString(R.string.about_text), text)
        assertTrue(text.contains("poultry diseases"))
    }
}
