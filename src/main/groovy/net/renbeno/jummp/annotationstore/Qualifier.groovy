/*
 * Stores an annotation qualifier as a GORM domain entity with a collection of statements.
 */
package net.renbeno.jummp.annotationstore

import grails.gorm.annotation.Entity

/**
 * Model class for annotation qualifiers.
 *
 * A qualifier can be referenced by many statements.
 */
@Entity
class Qualifier {
    String namespace
    String accession
    String uri
    String qualifierType

    /**
     * Maps a one-to-many link to Statement.
     */
    static hasMany = [statements: Statement]

    /**
     * Only qualifierType is required, since GORM properties are non-nullable unless listed here.
     */
    static constraints = {
        namespace nullable: true
        accession nullable: true
        uri nullable: true
    }
}
