/*
 * Supplies mapper implementations behind their interface types, so an implementation can be
 * swapped here without touching callers. Every provider constructs a fresh Impl with no arguments
 * and keeps no state, so two calls return independent objects and no mapper here depends on
 * another. Callers that want a single shared mapper must keep the returned instance themselves.
 */
package ru.brararen.chgk.db.room

import ru.brararen.chgk.db.room.mapper.FavoriteItemMapper
import ru.brararen.chgk.db.room.mapper.FavoriteItemMapperImpl
import ru.brararen.chgk.db.room.mapper.LocalDateMapper
import ru.brararen.chgk.db.room.mapper.LocalDateMapperImpl
import ru.brararen.chgk.db.room.mapper.QuestionMapper
import ru.brararen.chgk.db.room.mapper.QuestionMapperImpl
import ru.brararen.chgk.db.room.mapper.QuestionTypeMapper
import ru.brararen.chgk.db.room.mapper.QuestionTypeMapperImpl
import ru.brararen.chgk.db.room.mapper.RandomPackFilterMapper
import ru.brararen.chgk.db.room.mapper.RandomPackFilterMapperImpl
import ru.brararen.chgk.db.room.mapper.RandomPackItemMapper
import ru.brararen.chgk.db.room.mapper.RandomPackItemMapperImpl
import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapper
import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapperImpl
import ru.brararen.chgk.db.room.mapper.SearchQuestionsItemMapper
import ru.brararen.chgk.db.room.mapper.SearchQuestionsItemMapperImpl
import ru.brararen.chgk.db.room.mapper.TourMapper
import ru.brararen.chgk.db.room.mapper.TourMapperImpl

class MapperModule {

    /**
     * Returns a new TourMapperImpl on every call; nothing is cached between calls.
     */
    fun provideTourMapper(): TourMapper = TourMapperImpl()

    fun provideQuestionMapper(): QuestionMapper = QuestionMapperImpl()

    fun provideRandomPackFilterMapper(): RandomPackFilterMapper = RandomPackFilterMapperImpl()

    fun provideRandomPackItemMapper(): RandomPackItemMapper = RandomPackItemMapperImpl()

    fun provideSearchQuestionsFilterMapper(): SearchQuestionsFilterMapper = SearchQuestionsFilterMapperImpl()

    fun provideSearchQuestionsItemMapper(): SearchQuestionsItemMapper = SearchQuestionsItemMapperImpl()

    fun provideFavoriteItemMapper(): FavoriteItemMapper = FavoriteItemMapperImpl()

    fun provideQuestionTypeMapper(): QuestionTypeMapper = QuestionTypeMapperImpl()

    /**
     * Like every provider here, this takes no arguments, so LocalDateMapperImpl is built without
     * any other mapper.
     */
    fun provideLocalDateMapper(): LocalDateMapper = LocalDateMapperImpl()
}
