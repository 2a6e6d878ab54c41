package ru.brararen.chgk.db.room.mapper

import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.room.entity.SearchQuestionsFilterEntity
import ru.brararen.chgk.db.room.mapper.base.Converter

/**
 * Converter between SearchQuestionsFilter models and SearchQuestionsFilterEntity rows.
 */
abstract class SearchQuestionsFilterMapper : Converter<SearchQuestionsFilter, SearchQuestionsFilterEntity>
