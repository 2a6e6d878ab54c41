/*
 * Two-way nullable conversion between model M and entity E, including whole lists.
 */
package ru.brararen.chgk.db.room.mapper.base

interface Converter<M, E> {
    fun toEntity(model: M?) : E?
    fun toModel(entity: E?) : M?
    fun toModels(entities: List<E>?) : List<M>?
}
