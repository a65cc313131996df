/*
 * Grails domain entity for an account: login credentials, status flags and expiring registration
 * and password-reset codes, tied one-to-one to a Person. Roles are not stored on it but queried
 * through UserRole, and sanitizedUser builds a password-free copy for display.
 */
package net.renbeno.jummp.plugins.security

import grails.gorm.annotation.Entity

/**
 * A user of Jummp.
 */
@Entity
class User implements Serializable {

    private static final long serialVersionUID = 1

    String username
    String password
    Person person
    String email
    Boolean enabled
    Boolean accountExpired
    Boolean accountLocked
    Boolean passwordExpired
    String registrationCode
    Date registrationInvalidation
    String passwordForgottenCode
    Date passwordForgottenInvalidation

    /**
     * Unique person makes the Person link one-to-one; the code fields and their invalidation dates
     * are null when no request is pending.
     */
    static constraints = {
        username(blank: false, unique: true)
        password(blank: false)
        email(email: true, unique: true)
        registrationCode(nullable: true)
        registrationInvalidation(nullable: true)
        passwordForgottenCode(nullable: true)
        passwordForgottenInvalidation(nullable: true)
        person(nullable: false, unique: true)
    }

    /**
     * Backticks make Hibernate quote these identifiers, since user and password clash with SQL
     * keywords in some databases.
     */
    static mapping = {
	table "`user`"
        password column: '`password`'
        // person should always be joined
        person fetch: 'join'
    }

    Set<Role> getAuthorities() {
        // Converting to a Set drops any duplicate roles from repeated UserRole rows.
        UserRole.executeQuery('select ur.role from UserRole ur where ur.user = ?0', this) as Set<Role>
    }

    /**
     * Provide sanitized information in relation to this User. The returned User
     * does not expose the password.
     *
     * @return A User object which is not managed by Hibernate (transient) and therefore even
     *         accidental store in database is no danger for the system
     */
    User sanitizedUser() {
        // Person is required by the constraints, so dereferencing it here assumes a validated
        // instance.
        return new User(id: id, username: username, email: email,
            person: new Person(userRealName: person.userRealName,
                institution: person.institution,
                orcid: person.orcid))
    }

    /**
     * Groovy truth shows "(unsaved)" while id is null.
     */
    @Override
    String toString() {
        "net.renbeno.jummp.plugins.security.User : " + (id ?: "(unsaved)")
    }
}
