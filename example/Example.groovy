/*
 * The host's part: start GORM over the MariaDB server of scripts/start-db.sh, then use the
 * library's classes. The system properties db.host and db.port point elsewhere.
 */
import net.renbeno.jummp.annotationstore.*
import net.renbeno.jummp.indexing.solrindexer.AnnotationReference
import net.renbeno.jummp.indexing.solrindexer.OLSDumpQuerier
import net.renbeno.jummp.indexing.solrindexer.miriam.MiriamRegistryService
import net.renbeno.jummp.model.Revision
import net.renbeno.jummp.plugins.security.*
import org.grails.orm.hibernate.HibernateDatastore

// Without the properties this points at a local server on MariaDB's standard port. The same host
// and port also reach the OLS dump schema that the querier reads.
String host = System.getProperty('db.host', '127.0.0.1'), port = System.getProperty('db.port', '3306')
// The URL is turned into a String, not left a GString. With create-drop the schema is built for
// the listed entity classes at start and dropped when the datastore closes, so nothing saved here
// outlasts the run.
HibernateDatastore datastore = new HibernateDatastore([
        'dataSource.url'            : "jdbc:mysql://${host}:${port}/jummp".toString(),
        'dataSource.driverClassName': 'com.mysql.cj.jdbc.Driver',
        'dataSource.username'       : 'jummp',
        'dataSource.password'       : 'jummp',
        'dataSource.dbCreate'       : 'create-drop',
        'hibernate.dialect'         : 'org.hibernate.dialect.MariaDB103Dialect'],
        ElementAnnotation, Statement, Qualifier, ResourceReference, Revision, User, Person, Role, UserRole)

ElementAnnotation.withTransaction {
    // One querier is passed for the three provider arguments.
    OLSDumpQuerier querier = new OLSDumpQuerier(host, port, 'ols', 'jummp', 'jummp')
    ResourceReference term = AnnotationReference.constructAnnotationReference(
            querier, querier, querier, 'GO:0006915', 'go').getResource()
    List<String> ancestors = []
    // Follows only the first parent at each level, and stops at a term whose parent list is empty
    // or null. For the dump the specs use, this gives GO:0012501, then GO:0008219.
    for (def parents = term.parents; parents; parents = parents[0].parents) {
        ancestors << "${parents[0].accession} ${parents[0].name}"
    }
    println "Term ${term.accession}: ${term.name}; synonyms ${term.synonyms}; ancestors ${ancestors}"

    ElementAnnotation annotation = ElementAnnotation.create()
    // The revision is saved first so the annotation refers to a stored row.
    annotation.revision = new Revision().save()
    annotation.creatorId = 'alice'
    annotation.statement = new Statement(subjectId: 'species_1', annotation: annotation, object: term,
            qualifier: new Qualifier(qualifierType: 'biological', accession: 'isVersionOf').save())
    // Flushing writes the rows now, and failOnError throws on a validation failure instead of
    // returning null.
    annotation.save(flush: true, failOnError: true)
    // Clearing the session forces get to read the rows back from the database rather than return
    // the instance still held in memory.
    datastore.currentSession.clear()
    ElementAnnotation stored = ElementAnnotation.get(annotation.id)
    println "${stored}: ${stored.statement.subjectId} ${stored.statement.qualifier.accession} ${stored.statement.object.name}"

    println "Updated URI: ${MiriamRegistryService.updateURI('urn:miriam:go:GO:0006915')}"

    User user = new User(username: 'alice', password: 'secret', email: 'alice@example.org', enabled: true,
            accountExpired: false, accountLocked: false, passwordExpired: false,
            person: new Person(userRealName: 'Alice', institution: 'EBI').save())
    user.save(failOnError: true)
    // Authorities come from UserRole rows, so the grant is flushed before they are read below.
    new UserRole(user: user, role: new Role(authority: 'ROLE_CURATOR').save()).save(flush: true)
    // As UserSpec checks, the sanitized copy keeps the username and person data but has no
    // password.
    User sanitized = user.sanitizedUser()
    println "${user} authorities ${user.authorities*.authority}; sanitized ${sanitized.username} " +
            "${sanitized.person.userRealName} password ${sanitized.password}"
}
// Closing drops the schema, as create-drop requires.
datastore.close()
