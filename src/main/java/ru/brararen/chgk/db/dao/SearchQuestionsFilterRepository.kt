package ru.brararen.chgk.db.dao

import io.reactivex.Observable
import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.SearchQuestionsFilter

/**
 * getById may return null; observeById gives an Observable of the same filter.
 */
interface SearchQuestionsFilterRepository : BaseDao<SearchQuestionsFilter, Long> {

    fun getById(id: Long): SearchQuestionsFilter?

    fun save(filter: SearchQuestionsFilter)

    fun observeById(id: Long): Observable<SearchQuestionsFilter>
}
