/*
 * Supplies insert and update for any model type: each converts the model to an entity through the
 * subclass's mapper and writes it through the subclass's dao, and insert then copies the returned
 * id back onto the model.
 */
package ru.brararen.chgk.db.room.dao2.base

import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.base.Identifiable
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.base.BaseEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

abstract class EntityRepository<Model : Identifiable<Id>, Entity : BaseEntity<Id>, Id>(roomDb: AppDatabase) : RoomRepository(roomDb), BaseDao<Model, Id> {

    abstract val dao: Writer<Entity>
    abstract val mapper: Converter<Model, Entity>

    /**
     * model.id takes the id the DAO reports, which is the generated one when the model had none.
     */
    override fun insert(model: Model): Long {
        val entity = mapper.toEntity(model)!!
        val entityId = dao.insert(entity)
        // The cast is unchecked and holds only when Id is Long, since the dao returns a Long.
        @Suppress("UNCHECKED_CAST")
        model.id = entityId as Id
        return entityId
    }

    override fun update(model: Model) {
        val entity = mapper.toEntity(model)!!
        dao.update(entity)
    }
}
