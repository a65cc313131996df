/*
 * Grails entity holding one subject, qualifier and object triple owned by an annotation.
 */
package net.renbeno.jummp.annotationstore

import grails.gorm.annotation.Entity

@Entity
class Statement {
    String subjectId

    Qualifier qualifier
    ResourceReference object
    /**
     * Deleting the owning annotation also deletes this statement.
     */
    static belongsTo = [annotation: ElementAnnotation]
    ElementAnnotation annotation
}
