/*
 * Checks that updateURI turns a deprecated URL, a URN or an already official URL into the official
 * identifiers.org URL. A null or blank input comes back unchanged, and a URI of no known
 * collection yields null.
 */
package net.renbeno.jummp.indexing.solrindexer.miriam

import spock.lang.Specification

class MiriamRegistryServiceSpec extends Specification {

    def "a URI of any form of a data collection is updated to the official URL"() {
        expect:
        MiriamRegistryService.updateURI(uri) == official

        where:
        uri                                        | official
        'http://www.geneontology.org/#GO:0006915'  | 'http://identifiers.org/go/GO:0006915'
        'urn:miriam:ncbi.taxonomy:9606'            | 'http://identifiers.org/taxonomy/9606'
        'http://identifiers.org/uniprot/P12345'    | 'http://identifiers.org/uniprot/P12345'
    }

    def "blank input comes back unchanged and an unknown URI gives null"() {
        expect:
        MiriamRegistryService.updateURI(null) == null
        // A blank string comes back as it is, not as null.
        MiriamRegistryService.updateURI('  ') == '  '
        MiriamRegistryService.updateURI('http://example.org/thing/1') == null
    }
}
