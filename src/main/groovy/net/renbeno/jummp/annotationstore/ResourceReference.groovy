/*
 * Persists a resource that annotations point to as a Grails domain entity, with string details, a
 * set of synonym strings and a set of parent references of the same type. The add methods grow
 * those sets in memory, and toString identifies the record by its id.
 */
package net.renbeno.jummp.annotationstore

import grails.gorm.annotation.Entity

/**
 * A ResourceReference is an object referenced by an annotation.
 */
@Entity
class ResourceReference implements Serializable {
    String datatype
    String collectionName
    String name
    String uri
    String accession
    String shortName
    String description
    /**
     * Starting with empty sets lets addParent and addSynonym work on a new instance. Adding a
     * duplicate leaves the set unchanged.
     */
    Set synonyms = []
    Set parents = []

    /**
     * Synonyms and parents load eagerly.
     */
    static mapping = {
        description type: "text"
        synonyms lazy: false
        parents lazy: false
        name type: "text"
    }

    static constraints = {
        uri nullable: true
        shortName nullable: true, blank:false
        description nullable: true, blank: false
        name nullable: true, blank: false
        accession nullable: true, blank: false
        collectionName nullable: true, blank: false
    }

    /**
     * Parents point back to ResourceReference, so references can form a hierarchy.
     */
    static hasMany = [ parents : ResourceReference, statements : Statement, synonyms : String ]

    void addParent(ResourceReference parent) {
        parents.add(parent)
    }

    void addSynonym(String synonym) {
        synonyms.add(synonym)
    }

    String toString() {
        // An unsaved instance has a null id, so it prints "(unsaved)".
        return "net.renbeno.jummp.annotationstore.ResourceReference : ${id ?: "(unsaved)"}"
    }
}
