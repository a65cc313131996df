/*
 * GORM entity for the person behind a User account.
 */
package net.renbeno.jummp.plugins.security

import grails.gorm.annotation.Entity

@Entity
class Person implements Serializable {
    String userRealName
    String institution
    String orcid

    static constraints = {
        institution nullable: true
        orcid nullable: true
    }
}
