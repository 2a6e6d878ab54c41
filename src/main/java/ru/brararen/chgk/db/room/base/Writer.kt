package ru.brararen.chgk.db.room.base

/**
 * Entity is the stored type; each implementation decides how it is persisted.
 */
interface Writer<Entity> {
    fun write(entity: Entity)
    /**
     * Unlike write, returns a Long for the written entity.
     */
    fun writeAndGetId(entity: Entity): Long
}
