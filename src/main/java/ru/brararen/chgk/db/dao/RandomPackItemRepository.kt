/*
 * Writes Marker entries, returns Question lists from getAll, and offers a parameterless clear.
 */
package ru.brararen.chgk.db.dao

import ru.brararen.chgk.db.dao.base.BaseDao
import ru.brararen.chgk.db.model.Marker
import ru.brararen.chgk.db.model.Question

interface RandomPackItemRepository : BaseDao<Marker, Long> {

    fun clear()

    fun getAll(): List<Question>
}
