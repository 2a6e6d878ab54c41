/*
 * Declares the abstract converter between SearchQuestionsFilter models and LayoutEntity rows;
 * subclasses supply the conversion.
 */
package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.room.entity.LayoutEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

abstract class SearchQuestionsFilterMapper : Converter<SearchQuestionsFilter, LayoutEntity>
