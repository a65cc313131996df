/*
 * Wraps an annotation's ResourceReference with optional providers that enrich it on demand. The
 * static factory builds the reference from an accession and a datatype. getResource then runs
 * whichever providers are set, term information first, so the ancestry and synonym lookups receive
 * the replaced reference.
 */
package net.renbeno.jummp.indexing.solrindexer

import net.renbeno.jummp.annotationstore.ResourceReference

class AnnotationReference {

    AncestryProvider ancestryProvider
    TermInformationProvider termInformationProvider
    SynonymProvider synonymProvider

    ResourceReference reference

    boolean hasAncestryProvider() {
        return ancestryProvider != null
    }

    boolean hasTermInformationProvider() {
        return termInformationProvider != null
    }

    boolean hasSynonymProvider() {
        return synonymProvider != null
    }

    /**
     * The term lookup overwrites the stored field, so each later call feeds the previous result
     * back in. The ancestry and synonym return values are not used here.
     */
    ResourceReference getResource() {
        if (hasTermInformationProvider()) {
            reference = termInformationProvider.getTermInformation(this.reference)
        }
        if (hasAncestryProvider()) {
            ancestryProvider.getAncestors(reference)
        }
        if (hasSynonymProvider()) {
            synonymProvider.getSynonyms(reference)
        }

        return reference
    }

    static AnnotationReference constructAnnotationReference(AncestryProvider ancestryProvider,
                                                             TermInformationProvider termInformationProvider,
                                                             SynonymProvider synonymProvider, String id, String type) {
        // With type "go" and id "0001", the uri ends in go/0001 under the identifiers.org prefix.
        ResourceReference reference = new ResourceReference(accession: id, datatype: type, uri: "http://identifiers.org/${type}/${id}")
        return new AnnotationReference(ancestryProvider: ancestryProvider,
                termInformationProvider: termInformationProvider, synonymProvider: synonymProvider, reference: reference)
    }

}
