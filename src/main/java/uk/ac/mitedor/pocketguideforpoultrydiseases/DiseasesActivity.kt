/*
 * Builds a screen that lists diseases in collapsible sections loaded through DataLoader. For each
 * section, onCreate adds a title, a hidden vertical container of disease rows and a thin divider
 * to the root ConstraintLayout. Each added view's top is chained to the previous view's bottom,
 * starting below divider1. Tapping a title shows or hides its container with an animated
 * ConstraintSet change, and the title's tag records the current state. Tapping a disease row opens
 * SingleDiseaseActivity for that disease, and fades are applied on entering and on back.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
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
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import uk.ac.mitedor.pocketguideforpoultrydiseases.disease.Disease
import uk.ac.mitedor.pocketguideforpoultrydiseases.util.DataLoader

class DiseasesActivity : AppCompatActivity(){
    private var viralShown = false
    private var bacterialShown = false
    private var parasiticShown = false
    companion object {
        /**
         * Appends one clickable disease row to holder. Padding is given in dp and scaled by
         * display density, so 15 dp at density 2.0 becomes 30 px and 11 dp becomes 22 px.
         */
        @SuppressLint("RtlHardcoded")
        fun makeDiseaseView(ctx: Context, disease: Disease, holder: LinearLayout){
            val view = TextView(ctx)
            view.id = View.generateViewId()
            view.text = disease.title
            view.typeface = ResourcesCompat.getFont(ctx,R.font.roboto_medium)
            view.setTextColor(ContextCompat.getColor(ctx, R.color.headers))
            view.setPaddingRelative(
                (15*ctx.resources.displayMetrics.density).toInt(),
                (11*ctx.resources.displayMetrics.density).toInt(),
                (15*ctx.resources.displayMetrics.density).toInt(),
                (11*ctx.resources.displayMetrics.density).toInt()
            )
            view.textSize = 18f
            view.setBackgroundResource(R.drawable.item_bg)
            view.setOnClickListener {
                val intent = Intent(ctx, SingleDiseaseActivity::class.java)
                // The target screen receives only the disease title, under the "diseaseName" key,
                // not an index or object.
                intent.putExtra("diseaseName", disease.title)
                ctx.startActivity(intent)
            }
            holder.addView(view)
        }
    }

    @SuppressLint("RtlHardcoded")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diseases_from_data)
        overridePendingTransition(android.R.anim.fade_in, R.anim.none)
        val set = ConstraintSet()
        set.clone(findViewById<ConstraintLayout>(R.id.rootConstraint))
        val transition = AutoTransition()
        // Each expand or collapse animation lasts 250 ms.
        transition.duration = 250
        val diseases = DataLoader.getDiseases(this)
        // Layout anchor: the first title sits below divider1, and every view added later becomes
        // the anchor for the next one, so sections stack in the order DataLoader returns them.
        var prev = findViewById<ImageView>(R.id.divider1).id
        for (section in diseases.sections)
        {
            val titleView = makeTitleView(section.type)
            titleView.id = View.generateViewId()
            // The view must be added before its layoutParams are read, because addView assigns
            // ConstraintLayout.LayoutParams that the cast on the next line relies on.
            findViewById<ConstraintLayout>(R.id.rootConstraint).addView(titleView)
            val lp = titleView.layoutParams as ConstraintLayout.LayoutParams
            // A MATCH_CONSTRAINT width with start and end constraints stretches the view across
            // divider1's horizontal span.
            lp.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            lp.topToBottom = prev
            lp.startToStart = findViewById<ImageView>(R.id.divider1).id
            lp.endToEnd = findViewById<ImageView>(R.id.divider1).id
            titleView.layoutParams = lp
            prev = titleView.id
            val container = makeHidableSection()
            container.id = View.generateViewId()
            findViewById<ConstraintLayout>(R.id.rootConstraint).addView(container)
            val lp2 = container.layoutParams as ConstraintLayout.LayoutParams
            lp2.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            lp2.topToBottom = prev
            lp2.startToStart = findViewById<ImageView>(R.id.divider1).id
            lp2.endToEnd = findViewById<ImageView>(R.id.divider1).id
            container.layoutParams = lp2
            prev = container.id
            for (disease in section.diseases)
                makeDiseaseView(this, disease, container)
            // Containers start hidden, which matches the title's initial tag of true.
            container.visibility = View.GONE
            val div = ImageView(this)
            div.id = View.generateViewId()
            div.setImageDrawable(ColorDrawable(ContextCompat.getColor(this,R.color.colorPrimary)))
            findViewById<ConstraintLayout>(R.id.rootConstraint).addView(div)
            val lpDiv = div.layoutParams as ConstraintLayout.LayoutParams
            lpDiv.width = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
            lpDiv.topToBottom = prev
            lpDiv.startToStart = findViewById<ImageView>(R.id.divider1).id
            lpDiv.endToEnd = findViewById<ImageView>(R.id.divider1).id
            // The divider is 1 dp tall, for example 3 px at density 3.0.
            lpDiv.height = (1 * resources.displayMetrics.density).toInt()
            div.layoutParams = lpDiv
            prev = div.id
            // The title's tag is true while its section is collapsed
            titleView.setOnClickListener {
                val set = ConstraintSet()
                set.clone(findViewById<ConstraintLayout>(R.id.rootConstraint))
                // A true tag means collapsed, so this branch reveals the container, and false
                // hides it.
                if(titleView.tag as Boolean)
                    set.setVisibility(container.id, View.VISIBLE)
                else
                    set.setVisibility(container.id, View.GONE)
                // The transition must begin before applyTo so the visibility change and the shift
                // of the views below it are animated rather than instant.
                TransitionManager.beginDelayedTransition(findViewById(R.id.rootConstraint),
                    transition)
                set.applyTo(findViewById<ConstraintLayout>(R.id.rootConstraint))
                // The tag is flipped only after the change is applied, keeping it in step with the
                // container's visibility for the next tap.
                titleView.tag = !(titleView.tag as Boolean)
            }
        }
    }

    private fun makeTitleView(title: String): TextView {
        val v = TextView(this)
        v.text = title
        v.textSize = 20f
        v.setTextColor(ContextCompat.getColor(this, R.color.headers))
        v.typeface = ResourcesCompat.getFont(this, R.font.roboto_bold)
        val padding = (resources.displayMetrics.density*15).toInt()
        v.setPadding(padding,padding,padding,padding)
        // A green plus icon is drawn at the title's right edge; it is never swapped when the
        // section opens.
        v.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this,R.drawable.green_plus), null)
        // Starts as collapsed; the click handler in onCreate casts this tag to Boolean, so it must
        // never be left unset.
        v.tag = true
        return v
    }

    private fun makeHidableSection(): LinearLayout{
        val view = LinearLayout(this)
        view.orientation = LinearLayout.VERTICAL
        return view
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The fade-out runs after super finishes the activity, so it replaces the default exit
        // animation.
        overridePendingTransition(R.anim.none, android.R.anim.fade_out)

    }
}
