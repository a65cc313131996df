/*
 * Gives the ResourceReference that carries the full information of a term.
 */
package net.renbeno.jummp.indexing.solrindexer

import net.renbeno.jummp.annotationstore.ResourceReference

interface TermInformationProvider {
    ResourceReference getTermInformation(ResourceReference reference)
}
