package ru.brararen.chgk.db.dao

import io.reactivex.Observable
import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.RandomPackFilter

interface RandomPackFilterRepository : BaseDao<RandomPackFilter, Long> {

    /**
     * getById may return null; observeById gives an Observable of the same model.
     */
    fun getById(id: Long): RandomPackFilter?

    fun save(filter: RandomPackFilter)

    fun observeById(id: Long): Observable<RandomPackFilter>
}
