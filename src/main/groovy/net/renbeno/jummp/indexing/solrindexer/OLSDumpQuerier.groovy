/*
 * Looks up ontology terms in a MySQL database laid out with term, ontology, term_synonym and
 * term_relationship tables, and fills a ResourceReference with its name, description, synonyms and
 * full chain of ancestor terms. The constructor opens the connection and records which ontology
 * short names it can serve. getTermInformation serves a term from the cached map or
 * loadFromDatabaseIntoCache when it can, and queries the dump only on a miss. On a miss,
 * addParents walks the hierarchy one level per round. Every new reference passes through
 * saveResource, which both persists it and puts it in the cached map, so later lookups reuse it.
 */
package net.renbeno.jummp.indexing.solrindexer

import groovy.sql.Sql
import net.renbeno.jummp.annotationstore.ResourceReference
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Class for querying the dump of EBI's Ontology Lookup Service maintained by us, to
 * add parent terms, synonyms, descriptions and the like to the values already maintained in the ResourceReference
 * object. This will be used to populate the parent terms for creating the facets for the matched annotations as well.
 */
class OLSDumpQuerier extends OLSBasedAnnoProcessor {
    def sql
    private static final Logger logger = LoggerFactory.getLogger(OLSDumpQuerier.class)

    OLSDumpQuerier(String server, String port, String database, String username, String password) {
        // The connection is opened here in the constructor, so the instance cannot be built if the
        // database is unreachable.
        sql = Sql.newInstance(
                "jdbc:mysql://${server}:${port}/${database}",
                username, password,
                'com.mysql.jdbc.Driver')
        // This must follow the assignment above, because initialiseDataTypes does nothing while
        // sql is unset.
        initialiseDataTypes()
    }

    @Override
    void getAncestors(ResourceReference reference) { }

    @Override
    void getSynonyms(ResourceReference reference) { }

    private void addSynonyms(String termID, ResourceReference resourceRef) {
        //Add synonyms
        String synonymSelect = "select synonym_value from term_synonym where term_pk='${termID}'"
        // Each matching row adds one synonym; a term with no synonym rows leaves the reference
        // unchanged.
        sql.eachRow(synonymSelect) {
            resourceRef.addSynonym(it.synonym_value)
        }
    }

    @Override
    ResourceReference getTermInformation(ResourceReference reference) {
        //Check if cached first; the caller to this method might have added it to cache while
        //adding parent/qual terms
        String accession = reference.getAccession(), datatype = reference.getDatatype()
        // The database load is tried only when the in-memory lookup misses. On a hit, the argument
        // is replaced by the cached instance, so callers must use the returned value.
        if (cached.containsKey(accession) || loadFromDatabaseIntoCache(accession, datatype)) {
            //We are good, the reference object is updated
            reference = cached.get(accession)
        } else {
            //Query the OLS dump
            String findTerm = "SELECT term.* FROM term, ontology where shortName=? and identifier=? and term.ontology_id = ontology.ontology_id"
            // The ontology is matched by the short name that dictionary gives for the datatype.
            // Only the first matching row is used.
            def row = sql.firstRow(findTerm, [dictionary.get(datatype), accession])
            // A term that the dump lacks leaves the reference as it came.
            if (!row) {
                return reference
            }
            reference.setName(row.term_name)
            reference.setDescription(row.definition)
            String termID = row.term_pk

            addSynonyms(termID, reference)

            //Add the parent terms, then cache this in our ResourceReference cache
            addParents(termID, reference)
            // Saving after addParents means the stored reference already carries its parents.
            saveResource(reference)
        }
        return reference
    }

    private void saveResource(ResourceReference resource) {
        // A failed save is logged and swallowed, and the resource is then not cached, so a later
        // lookup tries again.
        try {
            resource.save(failOnError: true)
            cached.put(resource.getAccession(), resource)
        } catch (Exception e) {
            e.printStackTrace()
            logger.error("Error writing ${resource} to db", e)
        }
    }

    /**
     * Adds the terms that the term represented by the first argument is related to (as the subject of a
     * term relationship) as parents of the ResourceReference object. The ResourceReference parameter is
     * modified to add the parent terms to itself.
     *
     * This is repeated for each newly found parent until we reach the root term of each hierarchy, so that
     * we get the full term path.
     */
    private void addParents(String termID, ResourceReference ref) {
        // Breadth-first walk keyed by term_pk. For example, with A→B→C, the rounds process {A},
        // then {B}, then {C}, and stop when C yields no new parents.
        Map<String, ResourceReference> processQueue = new HashMap<>()
        processQueue.put(termID, ref)
        String collType = ref.getDatatype()
        while (!processQueue.isEmpty()) {
            Map<String, ResourceReference> nextQueue = [:]
            processQueue.each {termIdentifier, resource ->
                String query = "SELECT term.* FROM term, term_relationship where subject_term_pk='${termIdentifier}' and object_term_pk = term_pk"
                sql.eachRow(query) {
                        String parentID = it.identifier
                        // A parent that is already known is linked but not queued, so its
                        // ancestors are not walked again.
                        if (cached.containsKey(parentID) || loadFromDatabaseIntoCache(parentID, collType)) {
                            //Already cached in memory or we had a row for this in DB
                        } else {
                            ResourceReference parent = new ResourceReference(
                                    accession: parentID,
                                    datatype: collType,
                                    uri: "http://identifiers.org/${collType}/${parentID}",
                                    name: it.term_name,
                                    description: it.definition)
                            String parentTermID = it.term_pk
                            addSynonyms(parentTermID, parent)

                            //Queue the parent so that its own parents are fetched in the next round
                            nextQueue.put(parentTermID, parent)
                            //Cache this in case the same parent term comes up again
                            saveResource(parent)
                        }
                        // The parent is in the cached map by this point, either found above or put
                        // there by saveResource; one whose save failed is left off.
                        ResourceReference known = cached.get(parentID)
                        if (known) {
                            resource.addParent(known)
                        }
                }
                // The child is saved again once all of its parents are attached.
                saveResource(resource)
            }
            // The next round's terms replace the current ones. The loop ends when a whole round
            // finds only known parents or none at all.
            processQueue.clear()
            processQueue.putAll(nextQueue)
        }
    }

    @Override
    void initialiseDataTypes() {
        if (sql) {
            sql.eachRow('select shortName from ontology') {
                supportedTypes.add(it.shortName)
            }
        }
    }

    @Override
    void shutdown() {
        sql?.close()
    }
}
