/*
 * Searches the disease list as the user types and shows each match as a tappable row that opens
 * its page. The text watcher keeps diseases whose title or tag-stripped body contains the query.
 * For each one it builds a snippet around the first body hit, shown in bold italic, and posts the
 * title-sorted list into searchResults. The observer on that LiveData rebuilds the result rows,
 * and each row starts SingleDiseaseActivity with the title as the "diseaseName" extra.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.Editable
import android.text.style.StyleSpan
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import uk.ac.mitedor.pocketguideforpoultrydiseases.util.DataLoader

class SearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        // Fades this screen in while leaving the outgoing screen unanimated; onBackPressed plays
        // the reverse fade.
        overridePendingTransition(android.R.anim.fade_in, R.anim.none)

        val diseaseList = DataLoader.getDiseases(this)

        val searchQuery = findViewById<EditText>(R.id.searchQuery)
        searchQuery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only queries of three or more characters search; anything shorter, including
                // null, posts an empty list, which clears the rows.
                if ((s?.length ?: 0) > 2) {
                    val query = s.toString()
                    // Match on the title or on the body text with HTML tags stripped
                    searchResults.postValue(diseaseList.sections.flatMap { section ->
                        section.diseases.filter { it.title.contains(query, ignoreCase = true) || it.data.replace("<[^<]*>".toRegex(), " ").contains(query, ignoreCase = true)  }.map { d ->
                            Log.d("SEARCH", "Got a match $d")
                            // Tags become spaces and whitespace runs collapse to one space, so the
                            // snippet reads as plain text; the filter above does not collapse
                            // whitespace, so a query it matched can still be missing here.
                            val sanitisedText = d.data.replace("<[^<]*>".toRegex(), " ").replace(
                                "\\s+".toRegex(), " ")
                            val match = sanitisedText.indexOf(query, ignoreCase = true)
                            if (match >= 0) {
                                Log.d("SEARCH", "Found at position $match in $sanitisedText")
                                // The snippet starts up to 20 characters before the hit: a hit at
                                // 50 starts it at 30, while a hit at 12 starts it at the hit
                                // itself.
                                val subSection = if (match > 20) match - 20 else match
                                val shortText = "…" + sanitisedText.subSequence(subSection, sanitisedText.length)
                                Log.d("SEARCH", "newText is $shortText")
                                val spannable = SpannableString(shortText)
                                // Offset within the snippet, shifted by the leading ellipsis; for
                                // the hit at 50 it is 50 - 30 + 1 = 21.
                                val queryStart = shortText.indexOf(query, ignoreCase = true)

                                spannable.setSpan(StyleSpan(Typeface.BOLD_ITALIC), queryStart, queryStart + query.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                SearchResult(d.title, spannable)
                            } else {
                                // Reached when only the title matched or the whitespace differs,
                                // so the whole body is shown without highlighting.
                                SearchResult(d.title, SpannableString(sanitisedText))
                            }
                        }
                    }.sortedBy { it.title })
                } else {
                    searchResults.postValue(listOf())
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // Each new list replaces every row; rows are inflated without attaching so the parent's
        // layout params apply before addView.
        searchResults.observe(this) { results ->
            findViewById<LinearLayout>(R.id.searchResultsList).removeAllViews()
            results.forEach { r ->
                val view = layoutInflater.inflate(R.layout.search_result, findViewById<LinearLayout>(R.id.searchResultsList), false)
                view.id = View.generateViewId()
                val title = view.findViewById<TextView>(R.id.search_title)
                title.text = r.title

                val body = view.findViewById<TextView>(R.id.search_body)
                body.text = r.bodyMatch

                view.setOnClickListener {
                    val intent = Intent(this, SingleDiseaseActivity::class.java)
                    // SingleDiseaseActivity looks the disease up by this exact title.
                    intent.putExtra("diseaseName", r.title)
                    startActivity(intent)
                }

                findViewById<LinearLayout>(R.id.searchResultsList).addView(view)
            }
        }

    }

    /**
     * Initialised at construction, so it exists before onCreate registers the watcher and the
     * observer.
     */
    val searchResults: MutableLiveData<List<SearchResult>> = MutableLiveData()

    data class SearchResult(val title: String, val bodyMatch: Spannable)

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.none, android.R.anim.fade_out)
    }

}
