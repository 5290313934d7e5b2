/*
 * Builds the tips screen from the data returned by DataLoader.getTips. Text tips are diseases,
 * each passed to DiseasesActivity.makeDiseaseView with the text tip container. Video tips become
 * inflated thumbnail rows, and tapping a row opens VideoActivity with that tip's video filename.
 * Two header buttons each show or hide their own container through a ConstraintSet, animated by
 * one shared transition. Each button's tag holds a Boolean that picks whether the next tap shows
 * or hides, so the tags must be set before any tap.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import uk.ac.mitedor.pocketguideforpoultrydiseases.util.DataLoader

class TipsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tips)
        //Override pending overrides the animations it loads a none animation to hold the current screen view stable
        //fades in the new screen
        overridePendingTransition(android.R.anim.fade_in, R.anim.none)
        //Load animation transitions
        val transition = AutoTransition().apply {
            // This 250 ms transition is shared by both toggle buttons, so changing it changes both
            // animations.
            duration = 250
        }

        //Load tips video and text
        val tips = DataLoader.getTips(this)

        // Each Disease in textTips is handed to DiseasesActivity.makeDiseaseView together with the
        // text tip container.
        for (disease in tips.textTips) {
            DiseasesActivity.makeDiseaseView(
                this,
                disease,
                findViewById(R.id.textTipContainer)
            )
        }

        //Initially the text and video advice sections should be hidden
        findViewById<TextView>(R.id.textTipsBtn).tag = true
        // A tag of true means the next tap sets the container to VISIBLE. The listeners cast the
        // tag with "as Boolean", so these tags must be set before a tap can happen.
        findViewById<TextView>(R.id.videoBtn).tag = true


        //Create drop down contraints to show hidden/shown views
        findViewById<TextView>(R.id.textTipsBtn).setOnClickListener {
            val constraints = ConstraintSet()
            // Cloning copies the root layout's current constraints, so applying the set changes
            // only this container's visibility.
            constraints.clone(findViewById<ConstraintLayout>(R.id.tipsRootConstraintLAyout))

            // With the tag true the container becomes VISIBLE, otherwise GONE, and the tag is
            // flipped afterwards, so taps alternate: show, hide, show.
            if (findViewById<TextView>(R.id.textTipsBtn).tag as Boolean) {

                constraints.setVisibility(
                    findViewById<LinearLayout>(R.id.textTipContainer).id,
                    ConstraintSet.VISIBLE
                )
            } else {

                constraints.setVisibility(
                    findViewById<LinearLayout>(R.id.textTipContainer).id,
                    ConstraintSet.GONE
                )
            }

            // The delayed transition must begin before applyTo so the layout change is animated
            // rather than applied instantly.
            TransitionManager.beginDelayedTransition(
                findViewById<ConstraintLayout>(R.id.tipsRootConstraintLAyout),
                transition
            )
            constraints.applyTo(findViewById(R.id.tipsRootConstraintLAyout))


            //Update tag value
            findViewById<TextView>(R.id.textTipsBtn).setTag(!(findViewById<TextView>(R.id.textTipsBtn).tag as Boolean))
        }
        findViewById<TextView>(R.id.videoBtn).setOnClickListener {
            val constraints = ConstraintSet()
            constraints.clone(findViewById<ConstraintLayout>(R.id.tipsRootConstraintLAyout))

            // This uses the same toggle logic as the text button, but with its own tag and the
            // video container, so the two sections open and close independently.
            if (findViewById<TextView>(R.id.videoBtn).tag as Boolean) {

                constraints.setVisibility(
                    findViewById<LinearLayout>(R.id.videoTipContainer).id,
                    ConstraintSet.VISIBLE
                )
            } else {

                constraints.setVisibility(
                    findViewById<LinearLayout>(R.id.videoTipContainer).id,
                    ConstraintSet.GONE
                )
            }

            TransitionManager.beginDelayedTransition(
                findViewById<ConstraintLayout>(R.id.tipsRootConstraintLAyout),
                transition
            )
            constraints.applyTo(findViewById(R.id.tipsRootConstraintLAyout))


            //Update tag value
            findViewById<TextView>(R.id.videoBtn).setTag(!(findViewById<TextView>(R.id.videoBtn).tag as Boolean))
        }

        for (tip in tips.videoTips) {
            // Passing the container as parent while attachToRoot is false gives the row the
            // container's layout params; the addView call further down does the actual attaching.
            val itemView: View = layoutInflater.inflate(
                R.layout.tip_item,
                findViewById<LinearLayout>(R.id.videoTipContainer),
                false
            )

            //Fill in item view
            itemView.findViewById<TextView>(R.id.videoTitle).setText(tip.title)
            itemView.findViewById<TextView>(R.id.videoSubTitle).setText(tip.subtitle)



            //Need to use input stream as it is saved as an asset in the application
            val imgStream = this.assets.open(
                tip.frame
            )
            // "use" closes the asset stream once decoding finishes. If decodeStream returns null,
            // setImageBitmap receives null and no thumbnail is shown.
            val img = imgStream.use { BitmapFactory.decodeStream(it) }
            itemView.findViewById<ImageView>(R.id.videoImage).setImageBitmap(img)
            //Add content description
            itemView.findViewById<ImageView>(R.id.videoImage).contentDescription =
                "Thumbnail for ${tip.title} video"

            //Set up onclick event
            itemView.setOnClickListener {
                //Load new activity and pass the video filename to it
                val intent = Intent(this, VideoActivity::class.java)
                // The "video" key carries the filename and must match the key the started activity
                // reads.
                intent.putExtra("video", tip.video)
                startActivity(intent)
            }

            // Rows are appended in the order of videoTips, so the list order sets the on-screen
            // order.
            findViewById<LinearLayout>(R.id.videoTipContainer).addView(itemView)

        }
    }

    /**
     * The transition is overridden after super.onBackPressed so it applies to this activity's
     * closing: the current screen fades out.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        //Inverse animation
        overridePendingTransition(R.anim.none, android.R.anim.fade_out)
    }
}
