/*
 * GORM entity for a revision of a model, the owner of its element annotations.
 */
package net.renbeno.jummp.model

import grails.gorm.annotation.Entity

/**
 * A revision of a model.
 */
@Entity
class Revision {
}
