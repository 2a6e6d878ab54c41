package ru.brararen.chgk.db.room.dao2.base

import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.base.Identifiable
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.base.IdentifiableEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

abstract class EntityRepository<Model : Identifiable<Id>, Entity : IdentifiableEntity<Id>, Id>(roomDb: AppDatabase) : RoomRepository(roomDb), BaseDao<Model, Id> {

    abstract fun getDao(): Writer<Entity>
    abstract fun getMapper(): Converter<Model, Entity>

    /**
     * model.id is copied from the entity after the write, while the return value is the id the DAO
     * reports.
     */
    override fun insert(model: Model): Long {
        // Throws if the mapper yields null for the model.
        val entity = getMapper().toEntity(model)!!
        val entityId = getDao().writeAndGetId(entity)
        model.id = entity.id
        return entityId
    }

    override fun delete(model: Model) {
        val entity = getMapper().toEntity(model)!!
        getDao().write(entity)
    }
}
