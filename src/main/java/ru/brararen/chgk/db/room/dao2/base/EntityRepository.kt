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
     * model.id is copied from the entity after the write, while the return value is the id the DAO
     * reports.
     */
    override fun insert(model: Model): Long {
        // Throws if the mapper yields null for the model.
        val entity = mapper.toEntity(model)!!
        val entityId = dao.insert(entity)
        model.id = entity.id
        return entityId
    }

    override fun update(model: Model) {
        val entity = mapper.toEntity(model)!!
        dao.update(entity)
    }
}
