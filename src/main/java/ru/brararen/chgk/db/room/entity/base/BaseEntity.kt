/*
 * Declares a mutable id property whose type each entity chooses.
 */
package ru.brararen.chgk.db.room.entity.base

/**
 * A table row with an id. The id is a var, so the DAOs can set it after a read.
 */
interface BaseEntity<ID> {
    var id: ID
}
