/*
 * Grails domain class tying a Statement and its creator's username to a model Revision, with a
 * readable toString and a no-argument factory.
 */
package net.renbeno.jummp.annotationstore

import grails.gorm.annotation.Entity
import net.renbeno.jummp.model.Revision

/**
 * A simple domain class representing an annotation for an element in a model.
 */
@Entity
class ElementAnnotation {
    /**
     * The revision this ElementAnnotation refers to.
     */
    Revision revision
    /**
     * The username of the user who created the ElementAnnotation.
     */
    String creatorId
    /**
     * The statement which has been made about the element
     */
    Statement statement
    /**
     * Declares the revision as the owning side in GORM's mapping.
     */
    static belongsTo = [revision: Revision]
    @Override
    public String toString() {
        // The id stays null until GORM saves the object, so unsaved annotations print "(unsaved)".
        return "net.renbeno.jummp.annotationstore.ElementAnnotation : " +
            (id ? id : "(unsaved)")
    }
    /**
     * Factory method to create a new ElementAnnotation.
     * @return The new ElementAnnotation object
     */
    static ElementAnnotation create() {
        // Returns an unsaved instance with every property null, which callers fill in before
        // saving.
        return ElementAnnotation.newInstance()
    }
}
