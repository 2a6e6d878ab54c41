package ru.brararen.chgk.db.room.dao2

import ru.brararen.chgk.db.dao.TourRepository
import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.dao.LocalDateDao
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.dao2.base.EntityRepository
import ru.brararen.chgk.db.room.entity.TourEntity
import ru.brararen.chgk.db.room.mapper.TourMapper
import ru.brararen.chgk.db.room.mapper.base.Converter

/**
 * Repository for tours. The generic insert and update come from EntityRepository, which reaches
 * the DAO and mapper only through dao and mapper.
 */
class RoomTourRepository(roomDb: AppDatabase, val tourMapper: TourMapper)
    : EntityRepository<Tour, TourEntity, Long>(roomDb), TourRepository {

    val tourDao: LocalDateDao
        get() = database.tourDao

    override fun getByParentId(parentId: Long): List<Tour> {
        // The non-null assertion throws if the mapper returns null for the list.
        return tourMapper.toModels(tourDao.getAllByTour(parentId))!!
    }

    override fun getById(id: Long): Tour? {
        return tourMapper.toModel(tourDao.getById(id))
    }

    /**
     * Writes from EntityRepository go through this same tourDao.
     */
    override val dao: Writer<TourEntity> get() = tourDao
    override val mapper: Converter<Tour, TourEntity> get() = tourMapper
}
