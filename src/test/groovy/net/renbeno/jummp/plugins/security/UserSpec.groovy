/*
 * Checks the User entity: authorities come from UserRole grants, and a sanitized copy drops the
 * password. A taken username or a malformed email fails validation. The user helper builds a valid
 * user with an unsaved Person. Features that persist save the person first, then the user, then
 * the grants. Each feature's rows are rolled back by GormSpecification.
 */
package net.renbeno.jummp.plugins.security

import net.renbeno.jummp.GormSpecification

class UserSpec extends GormSpecification {

    /**
     * The person is not saved here. The sanitizing feature never touches the database, and the
     * others save it themselves before the user.
     */
    private static User user(String username) {
        new User(username: username, password: 'secret', email: "${username}@example.org",
                enabled: true, accountExpired: false, accountLocked: false, passwordExpired: false,
                person: new Person(userRealName: username.capitalize(), institution: 'EBI', orcid: null))
    }

    def "a user's authorities are the roles granted to it"() {
        given:
        User alice = user('alice')
        String unsaved = alice.toString()
        alice.person.save()
        alice.save(failOnError: true)
        User bob = user('bob')
        bob.person.save()
        bob.save(failOnError: true)
        Role curator = new Role(authority: 'ROLE_CURATOR').save()
        Role admin = new Role(authority: 'ROLE_ADMIN').save()
        Role guest = new Role(authority: 'ROLE_GUEST').save()
        // Each pair is split into user and role by the closure. Flushing writes every grant, so
        // the later authorities query finds it.
        [[alice, curator], [alice, admin], [bob, guest]].each { u, r -> new UserRole(user: u, role: r).save(flush: true) }

        expect:
        unsaved == 'net.renbeno.jummp.plugins.security.User : (unsaved)'
        alice.toString() == "net.renbeno.jummp.plugins.security.User : ${alice.id}"
        // Compared as Sets because the order of the roles is not fixed. Bob's guest role must not
        // appear among alice's authorities.
        alice.authorities*.authority as Set == ['ROLE_CURATOR', 'ROLE_ADMIN'] as Set
    }

    def "the sanitized user has no password and the same person data"() {
        given:
        User alice = user('alice')
        // An orcid is set even though it is nullable, so the check proves that optional person
        // data is carried over too.
        alice.person.orcid = '0000-0002-1825-0097'

        when:
        User sanitized = alice.sanitizedUser()

        then:
        sanitized.password == null
        sanitized.username == 'alice'
        [sanitized.person.userRealName, sanitized.person.institution, sanitized.person.orcid] ==
                ['Alice', 'EBI', '0000-0002-1825-0097']
    }

    def "a duplicate username and an invalid email fail validation"() {
        given:
        User alice = user('alice')
        alice.person.save()
        // Flushing puts alice's row in the database, where the unique check on the copy's username
        // looks.
        alice.save(flush: true, failOnError: true)
        User copy = user('alice')
        copy.email = 'other@example.org'
        copy.person.save()
        User invalid = user('carol')
        invalid.email = 'not an email'
        invalid.person.save()

        expect:
        !copy.validate()
        // The failing field and its error code tell a duplicate username apart from other
        // failures, here 'unique' and, below, 'email.invalid'.
        copy.errors.getFieldError('username').code == 'unique'
        !invalid.validate()
        invalid.errors.getFieldError('email').code == 'email.invalid'
    }
}
