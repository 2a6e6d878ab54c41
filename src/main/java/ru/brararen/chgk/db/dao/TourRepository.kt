package ru.brararen.chgk.db.dao

import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.Tour

/**
 * getById may return null; getByParentId returns a list that can be empty.
 */
interface TourRepository : BaseDao<Tour, Long> {

    fun getByParentId(packId: Long): List<Tour>

    fun getById(id: Long): Tour?
}
