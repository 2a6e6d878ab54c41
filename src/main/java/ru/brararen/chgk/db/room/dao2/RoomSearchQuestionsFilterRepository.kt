/*
 * Persists the search filter as a LayoutEntity row through SearchDao. getById and observeById map
 * rows to SearchQuestionsFilter models. save stores a filter by id, inserting it the first time
 * and updating it after that.
 */
package ru.brararen.chgk.db.room.dao2

import io.reactivex.Observable
import ru.brararen.chgk.db.dao.SearchQuestionsFilterRepository
import ru.brararen.chgk.db.model.SearchQuestionsFilter
import ru.brararen.chgk.db.room.AppDatabase
import ru.brararen.chgk.db.room.base.Writer
import ru.brararen.chgk.db.room.dao.SearchDao
import ru.brararen.chgk.db.room.dao2.base.EntityRepository
import ru.brararen.chgk.db.room.entity.LayoutEntity
import ru.brararen.chgk.db.room.mapper.SearchQuestionsFilterMapper

class RoomSearchQuestionsFilterRepository(roomDb: AppDatabase, private val searchQuestionsFilterMapper: SearchQuestionsFilterMapper) : EntityRepository<SearchQuestionsFilter, LayoutEntity, Long>(roomDb), SearchQuestionsFilterRepository {
    val searchQuestionsFilterDao: SearchDao
        get() = database.searchQuestionsFilterDao

    override val dao: Writer<LayoutEntity>
        get() = searchQuestionsFilterDao
    override val mapper: SearchQuestionsFilterMapper
        get() = searchQuestionsFilterMapper

    /**
     * A null result is what makes save insert rather than update.
     */
    override fun getById(id: Long): SearchQuestionsFilter? {
        return searchQuestionsFilterMapper.toModel(searchQuestionsFilterDao.getById(id))
    }

    /**
     * toObservable turns the DAO's stream into the Observable that the repository interface
     * declares.
     */
    override fun observeById(id: Long): Observable<SearchQuestionsFilter> {
        // If the mapper returns null, the stream ends with an error.
        return searchQuestionsFilterDao.observeById(id).map { mapper.toModel(it)!! }.toObservable()
    }

    /**
     * Inserts when no row has this id, otherwise updates. The lookup and the write are separate
     * calls, not one atomic step.
     */
    override fun save(searchQuestionsFilter: SearchQuestionsFilter) {
        if (
            getById(searchQuestionsFilter.id) == null
        ) {
            // Taken for an id not seen before, so the first save of a filter creates its row.
            insert(searchQuestionsFilter)
        } else {
            update(searchQuestionsFilter)
        }
    }
}
