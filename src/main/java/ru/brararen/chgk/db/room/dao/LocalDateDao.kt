/*
 * Writes TourEntity rows and reads one by id, null when absent, or all for a pack id.
 */
package ru.brararen.chgk.db.room.dao

import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.TourEntity

interface LocalDateDao : Writer<TourEntity> {

    abstract fun getById(id: Long): TourEntity?

    abstract fun getAllByTour(packId: Long): List<TourEntity>
}
