package uk.ac.mitedor.pocketguideforpoultrydiseases.util

import android.content.Context
import com.google.gson.Gson
import java.io.InputStreamReader
import kotlin.text.Charsets
import uk.ac.mitedor.pocketguideforpoultrydiseases.R
import uk.ac.mitedor.pocketguideforpoultrydiseases.data.TipList
import uk.ac.mitedor.pocketguideforpoultrydiseases.disease.DiseaseList

/**
 * The data loader contains methods for loading the app's JSON data from raw resources
 */
object DataLoader {
    /**
     * loads the content of the diseases JSON object and converts it into a DiseaseList Object
     */
    fun getDiseases(ctx: Context): DiseaseList {
        val gson = Gson()
        // Gson matches JSON keys to property names; unmatched keys are skipped, and a missing key
        // leaves that property null despite its non-null Kotlin type.
        return InputStreamReader(
            ctx.resources.openRawResource(R.raw.diseases),
            Charsets.UTF_8
        ).use { gson.fromJson(it, DiseaseList::class.java) }
    }

    /**
     * loads the content of the tips JSON object and converts it into a TipList Object
     */
    fun getTips(ctx: Context): TipList {
        val gson = Gson()
        // The raw file is read as UTF-8 whatever the device's default charset.
        return InputStreamReader(
            ctx.resources.openRawResource(R.raw.tips),
            Charsets.UTF_8
        ).use { gson.fromJson(it, TipList::class.java) }
    }
}
