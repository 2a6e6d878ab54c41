/*
 * Gives a model a mutable id of generic type ID, which BaseDao requires of its models.
 */
package ru.brararen.chgk.db.model.base

interface Identifiable<ID> {
    var id: ID
}
