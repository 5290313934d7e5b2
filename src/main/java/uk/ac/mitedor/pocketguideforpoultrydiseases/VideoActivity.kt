/*
 * Plays a clip from res/raw named by the launching intent, starting playback right after the
 * layout loads, with the same fade transitions on open and back as the about screen.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.net.Uri
import android.os.Bundle
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

class VideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        overridePendingTransition(android.R.anim.fade_in, R.anim.none)

        // The "video" extra from TipsActivity names a clip in res/raw
        val videoView = findViewById<VideoView>(R.id.videoView)
        videoView.setVideoURI(Uri.parse("android.resource://$packageName/raw/${intent.getStringExtra("video")}"))
        videoView.start()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.none, android.R.anim.fade_out)
    }
}
