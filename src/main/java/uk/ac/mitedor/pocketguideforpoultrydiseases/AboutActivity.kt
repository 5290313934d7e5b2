/*
 * Shows the about layout, with the platform fade-in on open and fade-out on back.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        overridePendingTransition(android.R.anim.fade_in, R.anim.none)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Follows super so that the transition applies to the finish the back press starts.
        overridePendingTransition(R.anim.none, android.R.anim.fade_out)
    }
}
