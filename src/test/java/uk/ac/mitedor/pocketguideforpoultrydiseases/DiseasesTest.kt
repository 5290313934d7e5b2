/*
 * Robolectric tests that reach the diseases list and search screens from home by taps, then check
 * section toggling, which page a row opens, how a disease page is wrapped for its WebView, and how
 * search lists and highlights matches. The diseases screen's root holds each section title as a
 * TextView followed directly by its LinearLayout of rows, and section depends on that order.
 * Search rows are read only after the main looper idles, so that work queued by the text change
 * has run.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.app.Activity
import android.graphics.Typeface
import android.os.Looper
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DiseasesTest {
    /**
     * JUnit makes a new instance per test, so each test that touches this gets its own diseases
     * screen, and the search tests never open it.
     */
    private val diseases by lazy { start(home().tap(R.id.diseasesBtn)) }
    private val root by lazy { diseases.findViewById<ViewGroup>(R.id.rootConstraint) }

    private fun ViewGroup.children() = (0 until childCount).map { getChildAt(it) }

    private fun section(type: String): Pair<TextView, LinearLayout> {
        // single fails if no title or more than one title matches, so section names must be
        // unique.
        val title = root.children().filterIsInstance<TextView>().single { it.text == type }
        return title to root.getChildAt(root.indexOfChild(title) + 1) as LinearLayout
    }

    @Test
    fun sectionsStartCollapsedAndTheirTitlesToggleThem() {
        // Only the three titles are TextViews among root's direct children, because the containers
        // are LinearLayouts.
        assertEquals(listOf("Viral", "Bacterial", "Parasitic"), root.children().filterIsInstance<TextView>().map { it.text.toString() })
        val (title, container) = section("Parasitic")
        assertEquals(View.GONE, container.visibility)
        title.performClick()
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(listOf("Coccidiosis", "Red mite"), container.children().map { (it as TextView).text.toString() })
        title.performClick()
        assertEquals(View.GONE, container.visibility)
        // The row is tapped after its section has collapsed again, so this checks the click
        // handler, not whether the row is visible.
        val opened = diseases.tap(container.getChildAt(1))
        assertEquals(SingleDiseaseActivity::class.java.name, opened.component!!.className)
        assertEquals("Red mite", opened.getStringExtra("diseaseName"))
    }

    @Test
    fun aDiseasePageShowsItsTitleAndWrappedBodyWithItsPicture() {
        val (title, container) = section("Viral")
        title.performClick()
        val page = start(diseases.tap(container.getChildAt(1)))
        assertEquals("Fowl pox", page.findViewById<TextView>(R.id.singleDiseaseTitle).text.toString())
        val load = shadowOf(page.findViewById<WebView>(R.id.diseaseWebView)).lastLoadDataWithBaseURL
        assertEquals("file:///android_asset/images/", load.baseUrl)
        // The data must be page_surround_start, a space, the body beginning with a paragraph, a
        // space and page_surround_end.
        assertTrue(load.data.startsWith(page.getString(R.string.page_surround_start) + " <p><b>Signs:</b> dry pox"))
        assertTrue(load.data.endsWith("</p> " + page.getString(R.string.page_surround_end)))
        // The first img src is relative, and the base URL makes the WebView look it up under
        // assets/images, which the next line opens.
        val picture = Regex("<img src=\"([^\"]+)\"").find(load.data)!!.groupValues[1]
        page.assets.open("images/$picture").use { assertNotNull(it) }
    }

    private fun search(query: String): Pair<Activity, List<View>> {
        val search = start(home().tap(R.id.searchBtn))
        search.findViewById<EditText>(R.id.searchQuery).setText(query)
        shadowOf(Looper.getMainLooper()).idle()
        return search to search.findViewById<ViewGroup>(R.id.searchResultsList).children()
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text

    @Test
    fun aBodyMatchIsListedWithTheMatchInBoldItalicAndOpensItsPage() {
        // "gasping" stands near the start of its text, "diarrhoea" more than 20 characters in
        for (query in listOf("gasping", "DIARRHOEA")) {
            val (search, rows) = search(query)
            assertEquals(listOf("Newcastle disease"), rows.map { it.text(R.id.search_title).toString() })
            val body = rows[0].text(R.id.search_body) as Spanned
            val span = body.getSpans(0, body.length, StyleSpan::class.java).single()
            assertEquals(Typeface.BOLD_ITALIC, span.style)
            // The highlight is compared with the lowercased query, so DIARRHOEA must match the
            // body text case-insensitively.
            assertEquals(query.lowercase(), body.substring(body.getSpanStart(span), body.getSpanEnd(span)))
            assertTrue(body.startsWith("…"))
            assertEquals("Newcastle disease", start(search.tap(rows[0])).findViewById<TextView>(R.id.singleDiseaseTitle).text.toString())
        }
    }

    @Test
    fun resultsAreSortedByTitleAndAShortQueryEmptiesTheList() {
        val (search, rows) = search("fowl")
        assertEquals(listOf("Fowl cholera", "Fowl pox"), rows.map { it.text(R.id.search_title).toString() })
        // Two characters are enough to clear the rows that the four-character query produced.
        search.findViewById<EditText>(R.id.searchQuery).setText("fo")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, search.findViewById<ViewGroup>(R.id.searchResultsList).childCount)
    }
}
