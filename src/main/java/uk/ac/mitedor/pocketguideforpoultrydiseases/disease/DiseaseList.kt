package uk.ac.mitedor.pocketguideforpoultrydiseases.disease

/**
 * In order to make it easier to retrieve a list of diseases from our JSON file
 * we'll use a wrapper that has a List Property of DiseaseSection objects
 */
data class DiseaseList(val sections: List<DiseaseSection>)
