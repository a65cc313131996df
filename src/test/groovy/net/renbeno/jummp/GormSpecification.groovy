/*
 * The host's part for the specs: GORM over the MariaDB server that scripts/start-db.sh starts,
 * each feature in a transaction that is rolled back, and a querier on the server's OLS dump.
 * The system properties db.host and db.port point elsewhere.
 */
package net.renbeno.jummp

import net.renbeno.jummp.annotationstore.ElementAnnotation
import net.renbeno.jummp.annotationstore.Qualifier
import net.renbeno.jummp.annotationstore.ResourceReference
import net.renbeno.jummp.annotationstore.Statement
import net.renbeno.jummp.indexing.solrindexer.OLSDumpQuerier
import net.renbeno.jummp.model.Revision
import net.renbeno.jummp.plugins.security.Person
import net.renbeno.jummp.plugins.security.Role
import net.renbeno.jummp.plugins.security.User
import net.renbeno.jummp.plugins.security.UserRole
import org.grails.orm.hibernate.HibernateDatastore
import org.springframework.transaction.TransactionStatus
import org.springframework.transaction.support.DefaultTransactionDefinition
import spock.lang.AutoCleanup
import spock.lang.Shared
import spock.lang.Specification

/**
 * Every subclass feature gets a fresh transaction over one datastore shared by the whole spec.
 * Rolling that transaction back in cleanup discards the rows a feature saved, so features never
 * see each other's data, though the schema lives until the spec ends.
 */
abstract class GormSpecification extends Specification {
    static final String HOST = System.getProperty('db.host', '127.0.0.1')
    static final String PORT = System.getProperty('db.port', '3306')

    @Shared @AutoCleanup HibernateDatastore datastore = new HibernateDatastore([
            'dataSource.url'            : "jdbc:mysql://${HOST}:${PORT}/jummp".toString(),
            'dataSource.driverClassName': 'com.mysql.cj.jdbc.Driver',
            'dataSource.username'       : 'jummp',
            'dataSource.password'       : 'jummp',
            'dataSource.dbCreate'       : 'create-drop',
            'hibernate.dialect'         : 'org.hibernate.dialect.MariaDB103Dialect'],
            ElementAnnotation, Statement, Qualifier, ResourceReference, Revision,
            User, Person, Role, UserRole)
    TransactionStatus transaction

    def setup() {
        // The default definition uses REQUIRED propagation, so GORM calls made during the feature
        // join this transaction instead of starting and committing their own.
        transaction = datastore.transactionManager.getTransaction(new DefaultTransactionDefinition())
    }

    def cleanup() {
        // Rolling back rather than committing is what leaves the database empty for the next
        // feature.
        datastore.transactionManager.rollback(transaction)
    }

    /**
     * Each call returns a new querier with its own empty cache, which lets OLSDumpQuerierSpec
     * compare a querier that has already fetched terms with a fresh one.
     */
    static OLSDumpQuerier querier() {
        new OLSDumpQuerier(HOST, PORT, 'ols', 'jummp', 'jummp')
    }
}
