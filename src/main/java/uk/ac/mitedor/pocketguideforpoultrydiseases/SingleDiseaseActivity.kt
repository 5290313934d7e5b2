/*
 * Shows one disease or tip page, chosen by the title passed in the "diseaseName" extra. It appends
 * the tips to the disease sections as a "tips" section and keeps entries whose title equals the
 * extra exactly. It then renders the first entry's HTML body in a WebView, placed between the page
 * surround strings.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import uk.ac.mitedor.pocketguideforpoultrydiseases.disease.DiseaseSection
import uk.ac.mitedor.pocketguideforpoultrydiseases.util.DataLoader

class SingleDiseaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_disease)
        overridePendingTransition(android.R.anim.fade_in, R.anim.none)

        val requestedDisease = intent.getStringExtra("diseaseName") ?: ""

        // Expects at least one exact title match; the first match supplies both the heading and
        // the body.
        val diseaseList = (DataLoader.getDiseases(this).sections.toMutableList()).also { dl ->
            dl.add(DiseaseSection("tips", DataLoader.getTips(this).textTips))
        }.flatMap {
            it.diseases.filter { d ->
                d.title == requestedDisease
            }
        }

        findViewById<TextView>(R.id.singleDiseaseTitle).text = diseaseList[0].title

        val diseaseData = diseaseList[0].data

        val page = getString(R.string.page_surround_start) + " " + diseaseData + " " + getString(R.string.page_surround_end)

        // The root and images asset names are only written to the log; the page does not use them.
        val assetRoot = assets.list(".")
        assetRoot?.forEach {
            Log.d("ASSET root", it)
        }

        val assetImages = assets.list("images")
        assetImages?.forEach {
            Log.d("ASSET images", it)
        }

        findViewById<WebView>(R.id.diseaseWebView).settings.javaScriptEnabled = true
        // The base URL under assets/images lets relative image paths in the disease HTML load from
        // there.
        findViewById<WebView>(R.id.diseaseWebView).loadDataWithBaseURL("file:///android_asset/images/", page, "text/html", "UTF-8", null)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.none, android.R.anim.fade_out)
    }

}
