/*
 * Base of the providers that serve ontology terms from an OLS source. It keeps the references
 * already seen in memory by accession, the ontology short names the source supports, and the map
 * from a datatype as it appears in identifiers.org URIs to the ontology's short name.
 */
package net.renbeno.jummp.indexing.solrindexer

import net.renbeno.jummp.annotationstore.ResourceReference

abstract class OLSBasedAnnoProcessor implements AncestryProvider, TermInformationProvider, SynonymProvider {
    Map<String, ResourceReference> cached = [:]
    Set<String> supportedTypes = []

    /**
     * The lower-cased short name of each supported ontology, e.g. go, mapped to the short name.
     */
    Map<String, String> getDictionary() {
        supportedTypes.collectEntries { [(it.toLowerCase()): it] }
    }

    /**
     * Puts the stored ResourceReference with this accession and datatype in the cache.
     * @return true when the store holds one
     */
    boolean loadFromDatabaseIntoCache(String accession, String datatype) {
        ResourceReference stored = ResourceReference.findByAccessionAndDatatype(accession, datatype)
        if (stored) {
            cached.put(accession, stored)
        }
        return stored != null
    }

    abstract void initialiseDataTypes()

    abstract void shutdown()
}
