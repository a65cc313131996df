/*
 * Adds the synonyms of a term to its ResourceReference.
 */
package net.renbeno.jummp.indexing.solrindexer

import net.renbeno.jummp.annotationstore.ResourceReference

interface SynonymProvider {
    void getSynonyms(ResourceReference reference)
}
