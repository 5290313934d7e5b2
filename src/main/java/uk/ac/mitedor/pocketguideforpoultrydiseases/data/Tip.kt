/*
 * Describes one video tip: thumbnail asset path, captions and video filename.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases.data

data class Tip(
    val frame: String,
    val subtitle: String,
    val title: String,
    val video: String
)
