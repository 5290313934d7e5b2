/*
 * Groups diseases under a type label; DiseaseList holds these sections.
 */
package uk.ac.mitedor.pocketguideforpoultrydiseases.disease

data class DiseaseSection(val type: String, val diseases: List<Disease>)
