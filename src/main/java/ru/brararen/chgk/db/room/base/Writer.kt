package ru.brararen.chgk.db.room.base

/**
 * Entity is the stored type; each implementation decides how it is persisted.
 */
interface Writer<Entity> {
    fun update(entity: Entity)
    /**
     * Unlike update, returns a Long for the written entity.
     */
    fun insert(entity: Entity): Long
}
