/*
 * Adds the ancestor terms of a ResourceReference to it.
 */
package net.renbeno.jummp.indexing.solrindexer

import net.renbeno.jummp.annotationstore.ResourceReference

interface AncestryProvider {
    void getAncestors(ResourceReference reference)
}
