/*
 * Robolectric tests of the tips screen, opened from home. Both sections start hidden and toggle
 * from their buttons, a text tip opens a page with the disease title view, and a video tip shows
 * its asset thumbnail and starts its clip in the video screen. The last test also checks that
 * every video tip DataLoader lists names an existing raw resource.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView
import uk.ac.mitedor.pocketguideforpoultrydiseases.util.DataLoader

@RunWith(RobolectricTestRunner::class)
class TipsTest {
    /**
     * Started when the instance is built, so JUnit's new instance per test gives each test a fresh
     * tips screen.
     */
    private val tips = start(home().tap(R.id.tipsBtn))

    @Test
    fun bothSectionsStartCollapsedAndTheirTitlesToggleThem() {
        // Each pair is a toggle button and the container it shows and hides, and two clicks must
        // return the container to GONE.
        for ((button, container) in listOf(R.id.textTipsBtn to R.id.textTipContainer, R.id.videoBtn to R.id.videoTipContainer)) {
            val section = tips.findViewById<View>(container)
            assertEquals(View.GONE, section.visibility)
            tips.findViewById<View>(button).performClick()
            assertEquals(View.VISIBLE, section.visibility)
            tips.findViewById<View>(button).performClick()
            assertEquals(View.GONE, section.visibility)
        }
    }

    @Test
    fun aTextTipOpensItsPage() {
        val tip = tips.findViewById<LinearLayout>(R.id.textTipContainer).getChildAt(1)
        val page = start(tips.tap(tip))
        // The text tip's page shows its name in the same title view that disease pages use.
        assertEquals("Biosecurity", page.findViewById<TextView>(R.id.singleDiseaseTitle).text.toString())
    }

    @Test
    fun aVideoTipShowsItsThumbnailAndPlaysItsClip() {
        val item = tips.findViewById<LinearLayout>(R.id.videoTipContainer).getChildAt(1)
        assertEquals("Setting up a brooder", item.findViewById<TextView>(R.id.videoTitle).text.toString())
        assertEquals("Heat, space and light for the first weeks", item.findViewById<TextView>(R.id.videoSubTitle).text.toString())
        val thumbnail = (item.findViewById<ImageView>(R.id.videoImage).drawable as BitmapDrawable).bitmap
        // sameAs compares size, config and pixels with the frame decoded from
        // assets/frames/brooding.png.
        assertTrue(thumbnail.sameAs(tips.assets.open("frames/brooding.png").use { BitmapFactory.decodeStream(it) }))
        val video = start(tips.tap(item))
        assertEquals("brooding", video.intent.getStringExtra("video"))
        val player = shadowOf(video.findViewById<VideoView>(R.id.videoView))
        assertEquals("android.resource://${video.packageName}/raw/brooding", player.videoURIString)
        assertEquals(ShadowVideoView.START, player.currentVideoState)
        for (tip in DataLoader.getTips(video).videoTips)
            // getIdentifier returns 0 when no raw resource has that name, so this fails for any
            // tip whose clip is missing.
            assertNotEquals(0, video.resources.getIdentifier(tip.video, "raw", video.packageName))
    }
}
