/*
 * Declares the converter between Tour models and TourEntity rows that the tour repository uses.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.Tour
import ru.brararen.chgk.db.room.entity.TourEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

interface TourMapper : Converter<Tour, TourEntity>
