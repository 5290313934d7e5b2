/*
 * Groups the video tips and the diseases shown as text tips.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases.data

import uk.ac.mitedor.pocketguideforpoultrydiseases.disease.Disease

data class TipList(
    val videoTips: List<Tip>,
    val textTips: List<Disease>
)
