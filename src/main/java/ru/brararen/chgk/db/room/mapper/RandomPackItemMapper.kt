/*
 * Declares the converter between Marker models and LinkEntity rows.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.Marker
import ru.brararen.chgk.db.room.entity.LinkEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

interface RandomPackItemMapper : Converter<Marker, LinkEntity>
