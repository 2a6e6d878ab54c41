/*
 * Generic write contract for Identifiable models whose id type is Id; insert returns a Long.
 */
package ru.brararen.chgk.db.dao.base

import ru.brararen.chgk.db.model.base.Identifiable

interface BaseDao<Model : Identifiable<Id>, Id> {

    fun insert(entity: Model): Long

    fun update(entity: Model)
}
