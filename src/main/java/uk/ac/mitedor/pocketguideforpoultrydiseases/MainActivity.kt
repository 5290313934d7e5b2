/*
 * Shows the home screen, where each of four buttons starts its own activity: search, the disease
 * list, tips and about. No extras are passed, since each intent names only the target class, and
 * this activity stays on the back stack beneath the screen it opens.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        findViewById<TextView>(R.id.searchBtn).setOnClickListener{
            startActivity(Intent(this, SearchActivity::class.java))
        }

        findViewById<TextView>(R.id.diseasesBtn).setOnClickListener{
            startActivity(Intent(this, DiseasesActivity::class.java))
        }

        findViewById<TextView>(R.id.tipsBtn).setOnClickListener{
            startActivity(Intent(this, TipsActivity::class.java))
        }

        findViewById<TextView>(R.id.aboutBtn).setOnClickListener{
            startActivity(Intent(this, AboutActivity::class.java))
        }
    }
}
