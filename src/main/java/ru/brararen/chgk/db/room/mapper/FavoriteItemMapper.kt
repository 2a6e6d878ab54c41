/*
 * Declares the converter between Record models and AuxEntity rows, adding no members.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.Record
import ru.brararen.chgk.db.room.entity.AuxEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

interface FavoriteItemMapper : Converter<Record, AuxEntity>
