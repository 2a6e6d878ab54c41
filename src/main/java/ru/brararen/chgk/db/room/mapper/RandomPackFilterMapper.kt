/*
 * Declares the abstract converter between RandomPackFilter models and ViewSettings rows;
 * subclasses supply the conversion.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.RandomPackFilter
import ru.brararen.chgk.db.room.entity.ViewSettings
import ru.brararen.chgk.db.room.mapper.base.Converter

abstract class RandomPackFilterMapper : Converter<RandomPackFilter, ViewSettings>
