package ru.brararen.chgk.db.room.dao

import io.reactivex.Flowable
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.entity.SearchQuestionsFilterEntity

/**
 * getById may return null; observeById gives a Flowable of SearchQuestionsFilterEntity.
 */
interface SearchQuestionsFilterDao : Writer<SearchQuestionsFilterEntity> {

    abstract fun getById(id: Long): SearchQuestionsFilterEntity?

    abstract fun observeById(id: Long): Flowable<SearchQuestionsFilterEntity>
}
