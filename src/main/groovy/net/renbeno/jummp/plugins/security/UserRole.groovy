/*
 * GORM entity granting a Role to a User.
 */
package net.renbeno.jummp.plugins.security

import grails.gorm.annotation.Entity

@Entity
class UserRole implements Serializable {
    User user
    Role role
}
