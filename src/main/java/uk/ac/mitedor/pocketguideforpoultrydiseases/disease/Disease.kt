package uk.ac.mitedor.pocketguideforpoultrydiseases.disease

/**
 * A single disease is defined by it's title and data
 */
data class Disease(val title: String, val data: String)
