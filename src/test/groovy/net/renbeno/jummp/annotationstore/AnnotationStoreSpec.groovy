/*
 * Checks that an element annotation is stored and loaded with everything it points to. It also
 * checks which properties the annotation-store classes require, and what toString gives before and
 * after a save. The first feature builds a whole graph: revision, qualifier, a reference with a
 * synonym and a saved parent, and a statement that links back to its annotation. It then saves the
 * graph in one flushed call and reads it back through a cleared session. Each feature runs in the
 * rolled-back transaction that GormSpecification opens.
 */
package net.renbeno.jummp.annotationstore

import net.renbeno.jummp.GormSpecification
import net.renbeno.jummp.model.Revision

class AnnotationStoreSpec extends GormSpecification {

    def "an annotation is saved with its statement, qualifier and reference and read back"() {
        given:
        Revision revision = new Revision().save(flush: true)
        Qualifier qualifier = new Qualifier(qualifierType: 'biological', accession: 'isVersionOf').save()
        ResourceReference parent = new ResourceReference(datatype: 'go', accession: 'GO:0012501').save()
        ResourceReference reference = new ResourceReference(datatype: 'go', accession: 'GO:0006915',
                name: 'apoptotic process')
        reference.addSynonym('apoptosis')
        // The parent was saved first, so the reference's parent list points at a persistent row
        // when the reference is saved.
        reference.addParent(parent)
        reference.save()
        ElementAnnotation annotation = ElementAnnotation.create()
        annotation.revision = revision
        annotation.creatorId = 'alice'
        annotation.statement = new Statement(subjectId: 'species_1', qualifier: qualifier,
                object: reference, annotation: annotation)

        when:
        annotation.save(flush: true, failOnError: true)
        // Without the clear, get would return the same instance from the session and the checks
        // would not prove that anything was written. So the assertions compare ids and values, not
        // instances.
        datastore.currentSession.clear()
        ElementAnnotation stored = ElementAnnotation.get(annotation.id)

        then:
        stored.revision.id == revision.id
        stored.creatorId == 'alice'
        stored.statement.subjectId == 'species_1'
        stored.statement.qualifier.accession == 'isVersionOf'
        stored.statement.object.name == 'apoptotic process'
        // Comparing as a Set makes the check independent of the order in which the synonyms load.
        stored.statement.object.synonyms == ['apoptosis'] as Set
        stored.statement.object.parents*.accession == ['GO:0012501']
    }

    def "the classes' rules: required properties and toString before and after a save"() {
        expect:
        new Qualifier(qualifierType: 'model').validate()
        // A qualifier with only qualifierType passes, while this one, which has everything but
        // qualifierType, fails. So qualifierType is required and the other three are optional.
        !new Qualifier(namespace: 'bqmodel', accession: 'is', uri: 'urn:x').validate()
        // A reference with an accession but no datatype fails validation.
        !new ResourceReference(accession: 'GO:0006915').validate()

        when:
        ResourceReference reference = new ResourceReference(datatype: 'go')
        String unsaved = reference.toString()
        reference.save(flush: true)

        then:
        unsaved == 'net.renbeno.jummp.annotationstore.ResourceReference : (unsaved)'
        reference.toString() == "net.renbeno.jummp.annotationstore.ResourceReference : ${reference.id}"
        ElementAnnotation.create().toString() == 'net.renbeno.jummp.annotationstore.ElementAnnotation : (unsaved)'
    }
}
