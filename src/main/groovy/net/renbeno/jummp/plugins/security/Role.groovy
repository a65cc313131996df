/*
 * GORM entity for a role that can be granted to users.
 */
package net.renbeno.jummp.plugins.security

import grails.gorm.annotation.Entity

@Entity
class Role implements Serializable {
    String authority
}
