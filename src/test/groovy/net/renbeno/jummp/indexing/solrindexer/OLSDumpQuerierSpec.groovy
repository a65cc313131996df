/*
 * Runs the querier against the OLS dump on the test server and checks what it writes into
 * ResourceReference rows. It covers filling a term with its synonyms and its chain of ancestors,
 * and serving a repeated term from the in-memory cache. It also covers finding a term in the store
 * when the dump cannot be reached, and leaving a term the dump lacks untouched and unsaved. Each
 * feature makes its own querier, so caches start empty. Stored rows vanish with the feature's
 * rollback.
 */
package net.renbeno.jummp.indexing.solrindexer

import net.renbeno.jummp.GormSpecification
import net.renbeno.jummp.annotationstore.ResourceReference

class OLSDumpQuerierSpec extends GormSpecification {

    def "a term is filled from the dump with its synonyms and its whole chain of ancestors"() {
        given:
        OLSDumpQuerier dump = querier()
        // The same querier is passed for all three provider arguments.
        AnnotationReference annotationReference = AnnotationReference.constructAnnotationReference(
                dump, dump, dump, 'GO:0006915', 'go')

        when:
        ResourceReference term = annotationReference.getResource()

        then:
        term.uri == 'http://identifiers.org/go/GO:0006915'
        term.name == 'apoptotic process'
        term.description.startsWith('A programmed cell death process')
        term.synonyms == ['apoptosis', 'type I programmed cell death'] as Set
        term.parents*.accession == ['GO:0012501']
        term.parents[0].synonyms == ['PCD'] as Set
        term.parents[0].parents*.accession == ['GO:0008219']
        term.parents[0].parents[0].parents.isEmpty()
        // The term and both of its ancestors must have been saved under datatype 'go', which is
        // what a later querier without the dump relies on.
        ['GO:0006915', 'GO:0012501', 'GO:0008219'].every { ResourceReference.findByAccessionAndDatatype(it, 'go').id }
    }

    def "a known term is served from the cache, and a new querier finds it in the store without the dump"() {
        given:
        OLSDumpQuerier dump = querier()
        ResourceReference first = dump.getTermInformation(new ResourceReference(accession: 'GO:0012501', datatype: 'go'))
        OLSDumpQuerier offline = querier()
        // With its sql set to null, the second querier cannot read the dump and can only answer
        // from the store, which the first querier filled.
        offline.sql = null

        expect:
        dump.getTermInformation(new ResourceReference(accession: 'GO:0012501', datatype: 'go')).is(first)
        // The cache is keyed by accession and now holds the term and its parent, fetched with it.
        dump.cached.keySet() == ['GO:0012501', 'GO:0008219'] as Set
        offline.getTermInformation(new ResourceReference(accession: 'GO:0012501', datatype: 'go')).id == first.id
        // The lookup matches on both accession and datatype, so the same accession under 'chebi'
        // finds nothing and adds nothing to the cache.
        !offline.loadFromDatabaseIntoCache('GO:0012501', 'chebi')
        // Only the term loaded from the store is cached; its parent is not added here.
        offline.cached.keySet() == ['GO:0012501'] as Set
    }

    def "a term that the dump lacks is returned as it came, and nothing is stored"() {
        given:
        OLSDumpQuerier dump = querier()

        when:
        ResourceReference term = dump.getTermInformation(new ResourceReference(accession: accession, datatype: datatype))

        then:
        term.name == null
        dump.cached.isEmpty()
        // The lookup is by accession alone, so no row under any datatype may exist.
        !ResourceReference.findByAccession(accession)

        where:
        accession    | datatype
        'GO:9999999' | 'go'
        'KEGG:C0001' | 'kegg'
    }

    def "the supported types and the dictionary come from the dump's ontologies"() {
        when:
        OLSDumpQuerier dump = querier()

        then:
        dump.supportedTypes == ['GO', 'CHEBI'] as Set
        // Each key is the lower-cased form of a supported type, mapped to the type as the dump
        // names it.
        dump.dictionary == [go: 'GO', chebi: 'CHEBI']
    }

    def "without providers the reference is returned as constructed"() {
        expect:
        AnnotationReference.constructAnnotationReference(null, null, null, 'CHEBI:15377', 'chebi')
                .getResource().name == null
    }
}
